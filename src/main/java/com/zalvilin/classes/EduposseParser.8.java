package com.zalvilin.classes;
import android.content.Context;
import com.zalvilin.beans.ChapterTopicBean;
import com.zalvilin.beans.ClassesSubjectBean;
import com.zalvilin.beans.ClassesSubjectContainerBean;
import com.zalvilin.beans.DesignationBean;
import com.zalvilin.beans.ProfileInformationBean;
import com.zalvilin.beans.RefrenceChapterBean;
import com.zalvilin.database.AccessDatabaseTables;
import com.zalvilin.learning.EduposseApplication;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns the JSON text returned by the server into the beans the class and training screens use,
 * and keeps the shared preferences and the local annual planner in step with it.
 */
public class EduposseParser {

	// Reads class subjects, trainings and reference chapters from the refresh response.
	// On a parse error the container is returned without its subject list.
	public ClassesSubjectContainerBean otpResponseParsingWhenRefresh(
			String classesAndSubjects, Context context) {

        // Read once and put on every profile bean built below. It is 0 when no user ref id has
        // been stored yet.
        int usmrefid = Singleton.getReferenceProvider(context).getSharedPreferences().getInt("usmrefid", 0);
		ClassesSubjectContainerBean classesSubjectContainerBean = new ClassesSubjectContainerBean();
		ClassesSubjectBean classesSubjectBean = null;
		ArrayList<ClassesSubjectBean> classesSubjectBeans = new ArrayList<ClassesSubjectBean>();
		JSONObject jsonObject = null;
		JSONArray classSubjectsJsonArray = null;
		JSONObject classSubjectJsonObject = null;
		JSONArray topicsJsonArray = null;
		JSONObject topicJsonObject = null;
		String topicCompletionPercentage = null;
		int topicCompletionProgress = 0;
		String topicChapterName = null;
		ChapterTopicBean chapterTopicBean = null;
		ArrayList<ChapterTopicBean> topicsList = null;
		ArrayList<DesignationBean> designationBeans = null;
		DesignationBean designationBean = null;
		String status = null;
		try {
			jsonObject = new JSONObject(classesAndSubjects);
			status = jsonObject.getString("status");
			classesSubjectContainerBean.setStatus(status);
			// Only a "success" status fills the container. Any other status returns it with just
			// the status and an empty subject list.
			if (status.equalsIgnoreCase("success")) {
				int annual_planner_current_version_number = Singleton
						.getReferenceProvider(context).getSharedPreferences()
						.getInt("annual_planner_version_number", -1);
				// The version is saved before the class list is parsed. If a later key is missing
				// or has the wrong type, the new version number is still kept.
				if (jsonObject.has("version")) {
					int annual_planner_version_number = jsonObject
							.getInt("version");
					// commit() writes synchronously, so the value is on disk before parsing goes
					// on.
					Singleton.getReferenceProvider(context)
							.getSharedPreferences()
							.edit()
							.putInt("annual_planner_version_number",
									jsonObject.getInt("version")).commit();
				}
				classSubjectsJsonArray = jsonObject
						.getJSONArray("classsubjects");
				// An empty "classsubjects" array does not clear the classes. The branch below
				// reuses the stored list instead.
				if (classSubjectsJsonArray.length() > 0) {
					for (int i = 0; i < classSubjectsJsonArray.length(); i++) {
						classSubjectJsonObject = classSubjectsJsonArray
								.getJSONObject(i);
						String className = classSubjectJsonObject
								.getString("name");
						// The trainings entry is never built from "classsubjects". It is rebuilt
						// further down from the separate "trainings" array.
						if(!className.equalsIgnoreCase("SCERT-Trainings")) {
							// Only the text before the first hyphen decides whether a class is
							// kept. "VII-Science" gives "VII" and is kept. A name with no hyphen
							// is tested whole, so "Maths" is dropped.
							String[] classNames = className.split("-");
							if (classNames[0].equalsIgnoreCase("I")
									|| classNames[0].equalsIgnoreCase("II")
									|| classNames[0].equalsIgnoreCase("III")
									|| classNames[0].equalsIgnoreCase("IV")
									|| classNames[0].equalsIgnoreCase("V")
									|| classNames[0].equalsIgnoreCase("VI")
									|| classNames[0].equalsIgnoreCase("VII")
									|| classNames[0].equalsIgnoreCase("VIII")
									|| classNames[0].equalsIgnoreCase("IX")
									|| classNames[0].equalsIgnoreCase("X")
									|| classNames[0].equalsIgnoreCase("XI")
									|| classNames[0].equalsIgnoreCase("XII")) {

								classesSubjectBean = new ClassesSubjectBean();
								classesSubjectBean.setName(className);

								topicsJsonArray = classSubjectJsonObject
										.getJSONArray("topics");
								topicsList = new ArrayList<ChapterTopicBean>();
								// Every key read with getString, getInt or getBoolean must be
								// present with the right type. One bad topic throws JSONException
								// and ends the whole parse in the catch below.
								for (int j = 0; j < topicsJsonArray.length(); j++) {
									chapterTopicBean = new ChapterTopicBean();
									topicJsonObject = topicsJsonArray
											.getJSONObject(j);
									topicChapterName = topicJsonObject
											.getString("chapname");
									int ctrId = topicJsonObject
											.getInt("ctrid");

									// The percentage is kept as the server's text, while the
									// progress must be an integer.
									topicCompletionPercentage = topicJsonObject
											.getString("completionpercentage");
									topicCompletionProgress = topicJsonObject
											.getInt("completionprogress");
									chapterTopicBean
											.setCompletionPercentage(topicCompletionPercentage);
									chapterTopicBean
											.setCompletionProgress(topicCompletionProgress);
									chapterTopicBean
											.setChapterName(topicChapterName);
									chapterTopicBean
											.setDimmed(topicJsonObject
													.getBoolean("dimmed"));
									chapterTopicBean
											.setTeachingDays(topicJsonObject
													.getInt("teachingdays"));
									chapterTopicBean
											.setBookIndex(topicJsonObject
													.getInt("bookindex"));
									chapterTopicBean
											.setTeachingMonth(topicJsonObject
													.getString("teachingmonth"));
									// "lngcode" is optional. When it is absent, the bean keeps
									// whatever language code it starts with.
									if (topicJsonObject.has("lngcode")) {
										chapterTopicBean
												.setLngCode(topicJsonObject
														.getString("lngcode"));
									}
									chapterTopicBean
											.setModuleCount(topicJsonObject
													.getInt("modulecount"));
									chapterTopicBean
											.setOngroupIndex(topicJsonObject
													.getInt("ongroupindex"));
									chapterTopicBean
											.setTotalvideos(topicJsonObject
													.getInt("totalvideos"));
									chapterTopicBean
											.setTotaldocs(topicJsonObject
													.getInt("totaldocs"));
									chapterTopicBean
											.setTotalpics(topicJsonObject
													.getInt("totalpics"));

									chapterTopicBean
											.setRcurefid(topicJsonObject
													.getInt("rcurefid"));
									chapterTopicBean
											.setBatchName(topicJsonObject
													.getString("batchname"));
									chapterTopicBean
											.setTrbrefid(topicJsonObject
													.getInt("trbrefid"));
									chapterTopicBean
											.setStartDate(topicJsonObject
													.getString("startdate"));
									chapterTopicBean
											.setForTraining(topicJsonObject
													.getBoolean("isfortraining"));
									chapterTopicBean
											.setTrainingAgencyName(topicJsonObject
													.getString("trainingagencyname"));
									if (topicJsonObject.has("tralogo")) {
										chapterTopicBean
												.setTrainingLogo(topicJsonObject
														.getString("tralogo"));
									}
									if (topicJsonObject.has("trasplash")) {
										chapterTopicBean
												.setTraSplash(topicJsonObject
														.getString("trasplash"));
									}
									// In the optional blocks that follow, a missing key gets a
									// fixed default: false, 0, 0.0 or "". The exceptions are
									// "passcoderequired" and "hascertificate", which default to
									// true.
									if (topicJsonObject
											.has("showtestsummary")) {
										chapterTopicBean
												.setShowtestsummary(topicJsonObject
														.getBoolean("showtestsummary"));
									} else {

										chapterTopicBean
												.setShowtestsummary(false);
									}
									if (topicJsonObject.has("lngcode")) {
										chapterTopicBean
												.setLngCode(topicJsonObject
														.getString("lngcode"));
									}
									if (topicJsonObject.has("trstate")) {
										chapterTopicBean
												.setServerTrainingState(topicJsonObject
														.getInt("trstate"));
									} else {

										chapterTopicBean
												.setServerTrainingState(0);
									}
									if (topicJsonObject.has("forcedopen")) {
										chapterTopicBean
												.setForcedOpen(false);
									} else {
										chapterTopicBean.setForcedOpen(false);
									}

									if (topicJsonObject
											.has("feedbackformurl")) {
										chapterTopicBean
												.setFeedbackformUrl(topicJsonObject
														.getString("feedbackformurl"));
									}
									if (topicJsonObject
											.has("pretestformurl")) {
										chapterTopicBean
												.setTrainingPreUrl(topicJsonObject
														.getString("pretestformurl"));
									} else {
										chapterTopicBean
												.setTrainingPreUrl("");
									}
									if (topicJsonObject.has("ispaid")) {
										chapterTopicBean
												.setPaid(topicJsonObject
														.getBoolean("ispaid"));
									} else {
										chapterTopicBean.setPaid(false);
									}
									if (topicJsonObject
											.has("showtrasplash")) {
										chapterTopicBean
												.setShowTraSplash(topicJsonObject
														.getBoolean("showtrasplash"));
									} else {
										chapterTopicBean
												.setShowTraSplash(false);
									}
									if (topicJsonObject
											.has("paymentinfo")) {
										chapterTopicBean
												.setPayingDetails(topicJsonObject
														.getString("paymentinfo"));
									} else {
										chapterTopicBean
												.setPayingDetails("");
									}
									if (topicJsonObject.has("hasratedtrn")) {
										chapterTopicBean
												.setHasRated(topicJsonObject
														.getBoolean("hasratedtrn"));
									} else {
										chapterTopicBean.setHasRated(false);
									}

									if (topicJsonObject.has("paymentmode")) {
										chapterTopicBean
												.setPaymentmode(topicJsonObject
														.getString("paymentmode"));
									} else {
										chapterTopicBean.setPaymentmode("");
									}
									if (topicJsonObject
											.has("passcoderequired")) {
										chapterTopicBean
												.setPasscoderequired(topicJsonObject
														.getBoolean("passcoderequired"));
									} else {
										// A topic that does not say otherwise is treated as
										// needing a passcode.
										chapterTopicBean
												.setPasscoderequired(true);
									}
									if (topicJsonObject.has("costinr")) {
										chapterTopicBean
												.setCostinr(topicJsonObject
														.getInt("costinr"));
									} else {
										chapterTopicBean.setCostinr(0);
									}
									if (topicJsonObject.has("costusd")) {
										chapterTopicBean
												.setCostusd(topicJsonObject
														.getInt("costusd"));
									} else {
										chapterTopicBean.setCostusd(0);
									}

									if(topicJsonObject.has("stateinfo")){
										// When "stateinfo" is present it must be a JSON object.
										// When it is absent the bean gets an empty list rather
										// than null.
										chapterTopicBean.setTrainingInstancesStateBeans(trainingInstancesStatesParsing(topicJsonObject.getJSONObject("stateinfo")));
									}else{
                                        chapterTopicBean.setTrainingInstancesStateBeans(new ArrayList<>());
                                    }
									if (topicJsonObject.has("trninfo")) {
										chapterTopicBean
												.setTrninfo(topicJsonObject
														.getString("trninfo"));
									} else {
										chapterTopicBean.setTrninfo("");
									}
									if (topicJsonObject.has("ticertifbits")) {
										chapterTopicBean
												.setTicertifbits(topicJsonObject
														.getString("ticertifbits"));
									} else {
										chapterTopicBean.setTicertifbits("");
									}
									if (topicJsonObject.has("tiprofilebitsv2")) {
										chapterTopicBean
												.setTiprofilebits(topicJsonObject
														.getString("tiprofilebitsv2"));
									} else {
										chapterTopicBean
												.setTiprofilebits("");
									}
									if (topicJsonObject
											.has("tiprofreqfields")) {
										chapterTopicBean
												.setProfileReqBits(topicJsonObject
														.getString("tiprofreqfields"));
									} else {
										chapterTopicBean
												.setProfileReqBits("");
									}
									if (topicJsonObject
											.has("ticertreqfields")) {
										chapterTopicBean
												.setCertReqBits(topicJsonObject
														.getString("ticertreqfields"));
									} else {
										chapterTopicBean.setCertReqBits("");
									}
									if (topicJsonObject.has("trarefid")) {
										chapterTopicBean
												.setTraRefid(topicJsonObject
														.getInt("trarefid"));
									} else {
										chapterTopicBean.setTraRefid(0);
									}
									if (topicJsonObject.has("traindex")) {
										chapterTopicBean
												.setTraIndex(topicJsonObject
														.getInt("traindex"));
									} else {
										chapterTopicBean.setTraIndex(0);
									}
									if (topicJsonObject
											.has("appversionnumber")) {
										chapterTopicBean
												.setAppVersionNumber(topicJsonObject
														.getInt("appversionnumber"));
									} else {
										chapterTopicBean
												.setAppVersionNumber(0);
									}
									if (topicJsonObject
											.has("appupdaterequired")) {
										chapterTopicBean
												.setAppUpdateRequire(topicJsonObject
														.getBoolean("appupdaterequired"));
									} else {
										chapterTopicBean
												.setAppUpdateRequire(false);
									}
									// A new list is made for every topic, so designations are
									// never shared between topics. If "tidesigarr" is absent the
									// list is empty, not null.
									designationBeans = new ArrayList<DesignationBean>();
									if (topicJsonObject.has("tidesigarr")) {
										JSONArray jsonArray = topicJsonObject
												.getJSONArray("tidesigarr");
										for (int k = 0; k < jsonArray
												.length(); k++) {
											JSONObject jsonObject2 = jsonArray
													.getJSONObject(k);
											designationBean = new DesignationBean();
											designationBean
													.setDesid(jsonObject2
															.getInt("desgrefid"));
											designationBean
													.setDesignation(jsonObject2
															.getString("designation"));
											// Each designation copies the trn ref id the topic
											// bean holds at this point. In this loop nothing sets
											// that id from the JSON.
											designationBean
													.setTrnrefid(chapterTopicBean
															.getTrnRefid());
											designationBeans
													.add(designationBean);
										}
									}
									chapterTopicBean
											.setDesignationBeans(designationBeans);

									if (topicJsonObject.has("trmarks")) {
										chapterTopicBean
												.setTrmarks(topicJsonObject
														.getString("trmarks"));
									} else {
										chapterTopicBean.setTrmarks("");
									}

									if (topicJsonObject
											.has("passingpercentage")) {
										chapterTopicBean
												.setPassingPercentage(topicJsonObject
														.getDouble("passingpercentage"));
									} else {
										chapterTopicBean
												.setPassingPercentage(0.0);
									}

									if (topicJsonObject
											.has("completionprogressoverall")) {
										chapterTopicBean
												.setLocalCompletionProgress(topicJsonObject
														.getInt("completionprogressoverall"));
									} else {
										chapterTopicBean
												.setLocalCompletionProgress(0);
									}
									if (topicJsonObject
											.has("hasfilledpretestform")) {
										chapterTopicBean
												.setHasPreUrlFilled(topicJsonObject
														.getBoolean("hasfilledpretestform"));
									} else {
										chapterTopicBean
												.setHasPreUrlFilled(false);
									}

									if (topicJsonObject
											.has("posttestformurl")) {
										chapterTopicBean
												.setTrainingPostUrl(topicJsonObject
														.getString("posttestformurl"));
									} else {
										chapterTopicBean
												.setTrainingPostUrl("");
									}

									if (topicJsonObject
											.has("hasfilledposttestform")) {
										chapterTopicBean
												.setHasPostUrlFilled(topicJsonObject
														.getBoolean("hasfilledposttestform"));
									} else {
										chapterTopicBean
												.setHasPostUrlFilled(false);
									}

									 if (topicJsonObject
											.has("registrationpending")) {
										chapterTopicBean
												.setRegistrationPending(topicJsonObject
														.getBoolean("registrationpending"));
									} else {
										chapterTopicBean
												.setRegistrationPending(false);
									}

									if (topicJsonObject
											.has("regstartdate")) {
										chapterTopicBean
												.setRegistrationStartDate(topicJsonObject
														.getString("regstartdate"));
									} else {
										chapterTopicBean
												.setRegistrationStartDate("");
									}

									if (topicJsonObject.has("regenddate")) {
										chapterTopicBean
												.setRegistrationEndDate(topicJsonObject
														.getString("regenddate"));
									} else {
										chapterTopicBean
												.setRegistrationEndDate("");
									}

									if (topicJsonObject.has("hascertificate")) {
										chapterTopicBean
												.setHasCertificate(topicJsonObject
														.getBoolean("hascertificate"));
									} else {
										// A topic with no "hascertificate" key is treated as
										// having a certificate.
										chapterTopicBean
												.setHasCertificate(true);
									}
									if (topicJsonObject.has("certexpirydate")) {
										chapterTopicBean
												.setCertificateExpiryDate(topicJsonObject
														.getString("certexpirydate"));
									} else {
										chapterTopicBean
												.setCertificateExpiryDate("");
									}
									if (topicJsonObject.has("hasfilledfeedbackform")) {
										chapterTopicBean.setHasFilledFeedbackForm(topicJsonObject
												.getBoolean("hasfilledfeedbackform"));
									}
									// "enddate" and "roleintraining" are required. They are read
									// after all the optional keys, so a missing one still aborts
									// the parse.
									chapterTopicBean.setEndDate(topicJsonObject.getString("enddate"));
									chapterTopicBean.setRoleInTraining(topicJsonObject.getString("roleintraining"));
									chapterTopicBean.setCtrid(ctrId);
                                    chapterTopicBean.setIfForAnnualPlanner(false);
									if(topicJsonObject.has("trnprofileinfo")){
										JSONObject profileInfoMessage = topicJsonObject.getJSONObject("trnprofileinfo");
										// The nested object is passed on as JSON text. The bean
										// then gets the stored user ref id and the topic's trn ref
										// id.
										ProfileInformationBean profileInformationBean = profileInformationParsingForEnroll(profileInfoMessage.toString());
										profileInformationBean.setUsmrefid(usmrefid);
										profileInformationBean.setTrnrefid(chapterTopicBean.getTrnRefid());
										chapterTopicBean.setProfileInformationBean(profileInformationBean);
									}
									topicsList.add(chapterTopicBean);
								}
								classesSubjectBean
										.setTopicList(topicsList);
								classesSubjectBeans
										.add(classesSubjectBean);

							}
						}
					}

				} else {
					// No classes from the server: keep the stored ones, without the trainings entries
					ArrayList<ClassesSubjectBean> temp = Singleton
							.getReferenceProvider(context)
							.getClassSubjectBean();
					// The loop runs backwards so that removing item k does not shift the items
					// still to be checked.
					for (int k = temp.size() - 1; k >= 0; k--) {
						// Every stored class whose name starts with "SCERT" is dropped. The
						// trainings entry is added again below only if the response has a
						// non-empty "trainings" array.
						if(temp.get(k).getName().startsWith("SCERT")) {
							temp.remove(k);
						}
					}
					// The stored beans are reused as they are, so their topic data stays as it was
					// stored.
					classesSubjectBeans.addAll(temp);
				}

				ArrayList<Integer> ctrID;
				// The planner ids are read before the trainings are parsed. They are compared with
				// the training ctrids once parsing is done.
				ArrayList<Integer> distinctTrainingPlanner = new AccessDatabaseTables()
						.getDistintIdOfTrainingFromAnnualPlanner(context);
				// Only ctrids from the "trainings" array are collected here. Ctrids of class
				// topics do not protect planner entries.
				ctrID = new ArrayList<Integer>();
				// When the server sends no registration URL, a fixed default is stored, so the
				// preference is always set after a successful parse.
				if (!jsonObject.has("traregurl")) {
					Singleton.getReferenceProvider(context)
							.getSharedPreferences().edit()
							.putString("tra_reg_url","https://training-registration.example/")
							.commit();
				} else {
					Singleton.getReferenceProvider(context)
							.getSharedPreferences().edit()
							.putString("tra_reg_url",jsonObject.getString("traregurl"))
							.commit();
				}

				if (jsonObject.has("trainings")) {
					JSONArray trainingJsonarray = jsonObject
							.getJSONArray("trainings");
					ArrayList<ChapterTopicBean> trainingBeans = new ArrayList<ChapterTopicBean>();
					// The trainings entry is created only for a non-empty array. It is added after
					// the class entries, so it is always last.
					if (trainingJsonarray.length() > 0) {
						classesSubjectBean = new ClassesSubjectBean();
						classesSubjectBean
								.setName("SCERT-Trainings");

						for (int i = 0; i < trainingJsonarray.length(); i++) {
							chapterTopicBean = new ChapterTopicBean();
							topicJsonObject = trainingJsonarray
									.getJSONObject(i);

							topicChapterName = topicJsonObject
									.getString("chapname");
							int ctrid = topicJsonObject.getInt("ctrid");
							// The ctrid is recorded before the other keys are read. A training
							// that later fails to parse has still been added to the list, but the
							// exception skips the planner cleanup anyway.
							ctrID.add(ctrid);
							topicCompletionPercentage = topicJsonObject
									.getString("completionpercentage");
							topicCompletionProgress = topicJsonObject
									.getInt("completionprogress");
							chapterTopicBean
									.setCompletionPercentage(topicCompletionPercentage);
							// "totalparticipants" is required for trainings. "totalmentors" is
							// optional and has no default here.
							chapterTopicBean.setNumberOfParticipants(topicJsonObject
									.getInt("totalparticipants"));
							if(topicJsonObject.has("totalmentors")) {
								chapterTopicBean.setNumberOfMentors(topicJsonObject
										.getInt("totalmentors"));
							}
							chapterTopicBean
									.setCompletionProgress(topicCompletionProgress);
							chapterTopicBean.setChapterName(topicChapterName);
							chapterTopicBean.setDimmed(topicJsonObject
									.getBoolean("dimmed"));
							chapterTopicBean.setTeachingDays(topicJsonObject
									.getInt("teachingdays"));
							chapterTopicBean.setBookIndex(topicJsonObject
									.getInt("bookindex"));
							chapterTopicBean.setTeachingMonth(topicJsonObject
									.getString("teachingmonth"));
							if (topicJsonObject.has("lngcode")) {
								chapterTopicBean.setLngCode(topicJsonObject
										.getString("lngcode"));
							}
							chapterTopicBean.setModuleCount(topicJsonObject
									.getInt("modulecount"));
							chapterTopicBean.setOngroupIndex(topicJsonObject
									.getInt("ongroupindex"));
							chapterTopicBean.setTotalvideos(topicJsonObject
									.getInt("totalvideos"));
							chapterTopicBean.setTotaldocs(topicJsonObject
									.getInt("totaldocs"));
							chapterTopicBean.setTotalpics(topicJsonObject
									.getInt("totalpics"));
							chapterTopicBean.setRcurefid(topicJsonObject
									.getInt("rcurefid"));
							chapterTopicBean.setBatchName(topicJsonObject
									.getString("batchname"));
							chapterTopicBean.setTrbrefid(topicJsonObject
									.getInt("trbrefid"));
							chapterTopicBean.setStartDate(topicJsonObject
									.getString("startdate"));
							chapterTopicBean.setForTraining(topicJsonObject
									.getBoolean("isfortraining"));
							chapterTopicBean
									.setTrainingAgencyName(topicJsonObject
											.getString("trainingagencyname"));
							if (topicJsonObject.has("tralogo")) {
								chapterTopicBean
										.setTrainingLogo(topicJsonObject
												.getString("tralogo"));
							}
							if (topicJsonObject.has("trasplash")) {
								chapterTopicBean
										.setTraSplash(topicJsonObject
												.getString("trasplash"));
							}

							if (topicJsonObject.has("trstate")) {
								chapterTopicBean
										.setServerTrainingState(topicJsonObject
												.getInt("trstate"));
							} else {

								chapterTopicBean
										.setServerTrainingState(0);
							}

							if (topicJsonObject.has("showtestsummary")) {
								chapterTopicBean
										.setShowtestsummary(topicJsonObject
												.getBoolean("showtestsummary"));
							} else {

								chapterTopicBean
										.setShowtestsummary(false);
							}
							if (topicJsonObject.has("forcedopen")) {
								chapterTopicBean
										.setForcedOpen(false);
							} else {
								chapterTopicBean.setForcedOpen(false);
							}

							if (topicJsonObject
									.has("feedbackformurl")) {
								chapterTopicBean
										.setFeedbackformUrl(topicJsonObject
												.getString("feedbackformurl"));
							}
							if (topicJsonObject
									.has("pretestformurl")) {
								chapterTopicBean
										.setTrainingPreUrl(topicJsonObject
												.getString("pretestformurl"));
							} else {
								chapterTopicBean
										.setTrainingPreUrl("");
							}
							if (topicJsonObject.has("ispaid")) {
								chapterTopicBean
										.setPaid(topicJsonObject
												.getBoolean("ispaid"));
							} else {
								chapterTopicBean.setPaid(false);
							}
							if (topicJsonObject.has("showtrasplash")) {
								chapterTopicBean
										.setShowTraSplash(topicJsonObject
												.getBoolean("showtrasplash"));
							} else {
								chapterTopicBean.setShowTraSplash(false);
							}
							if (topicJsonObject.has("paymentinfo")) {
								chapterTopicBean
										.setPayingDetails(topicJsonObject
												.getString("paymentinfo"));
							} else {
								chapterTopicBean.setPayingDetails("");
							}

							if (topicJsonObject.has("hasratedtrn")) {
								chapterTopicBean
										.setHasRated(topicJsonObject
												.getBoolean("hasratedtrn"));
							} else {
								chapterTopicBean.setHasRated(false);
							}

							if (topicJsonObject.has("paymentmode")) {
								chapterTopicBean
										.setPaymentmode(topicJsonObject
												.getString("paymentmode"));
							} else {
								chapterTopicBean.setPaymentmode("");
							}
							if (topicJsonObject.has("passcoderequired")) {
								chapterTopicBean
										.setPasscoderequired(topicJsonObject
												.getBoolean("passcoderequired"));
							} else {
								chapterTopicBean
										.setPasscoderequired(true);
							}
							if (topicJsonObject.has("costinr")) {
								chapterTopicBean
										.setCostinr(topicJsonObject
												.getInt("costinr"));
							} else {
								chapterTopicBean.setCostinr(0);
							}
							if (topicJsonObject.has("costusd")) {
								chapterTopicBean
										.setCostusd(topicJsonObject
												.getInt("costusd"));
							} else {
								chapterTopicBean.setCostusd(0);
							}

							if(topicJsonObject.has("stateinfo")){
								chapterTopicBean.setTrainingInstancesStateBeans(trainingInstancesStatesParsing(topicJsonObject.getJSONObject("stateinfo")));
							}else{
                                chapterTopicBean.setTrainingInstancesStateBeans(new ArrayList<>());
                            }
							if (topicJsonObject.has("trninfo")) {
								chapterTopicBean
										.setTrninfo(topicJsonObject
												.getString("trninfo"));
							} else {
								chapterTopicBean.setTrninfo("");
							}
							if (topicJsonObject.has("ticertifbits")) {
								chapterTopicBean
										.setTicertifbits(topicJsonObject
												.getString("ticertifbits"));
							} else {
								chapterTopicBean.setTicertifbits("");
							}
							if (topicJsonObject.has("tiprofilebitsv2")) {
								chapterTopicBean
										.setTiprofilebits(topicJsonObject
												.getString("tiprofilebitsv2"));
							} else {
								chapterTopicBean
										.setTiprofilebits("");
							}
							if (topicJsonObject
									.has("tiprofreqfields")) {
								chapterTopicBean
										.setProfileReqBits(topicJsonObject
												.getString("tiprofreqfields"));
							} else {
								chapterTopicBean
										.setProfileReqBits("");
							}
							if (topicJsonObject
									.has("ticertreqfields")) {
								chapterTopicBean
										.setCertReqBits(topicJsonObject
												.getString("ticertreqfields"));
							} else {
								chapterTopicBean.setCertReqBits("");
							}
							if (topicJsonObject.has("trarefid")) {
								chapterTopicBean
										.setTraRefid(topicJsonObject
												.getInt("trarefid"));
							} else {
								chapterTopicBean.setTraRefid(0);
							}
							if (topicJsonObject.has("traindex")) {
								chapterTopicBean
										.setTraIndex(topicJsonObject
												.getInt("traindex"));
							} else {
								chapterTopicBean.setTraIndex(0);
							}
							if (topicJsonObject.has("appversionnumber")) {
								chapterTopicBean
										.setAppVersionNumber(topicJsonObject
												.getInt("appversionnumber"));
							} else {
								chapterTopicBean.setAppVersionNumber(0);
							}
							if (topicJsonObject
									.has("appupdaterequired")) {
								chapterTopicBean
										.setAppUpdateRequire(topicJsonObject
												.getBoolean("appupdaterequired"));
							} else {
								chapterTopicBean
										.setAppUpdateRequire(false);
							}
							// As in the class loop, each training gets its own designation list.
							designationBeans = new ArrayList<DesignationBean>();
							if (topicJsonObject.has("tidesigarr")) {
								JSONArray jsonArray = topicJsonObject
										.getJSONArray("tidesigarr");
								for (int k = 0; k < jsonArray
										.length(); k++) {
									JSONObject jsonObject2 = jsonArray
											.getJSONObject(k);
									designationBean = new DesignationBean();
									designationBean
											.setDesid(jsonObject2
													.getInt("desgrefid"));
									designationBean
											.setDesignation(jsonObject2
													.getString("designation"));
									// The designation copies the bean's trn ref id at this point.
									// The "trnrefid" key is only read further down.
									designationBean
											.setTrnrefid(chapterTopicBean
													.getTrnRefid());
									designationBeans
											.add(designationBean);
								}
							}
							chapterTopicBean
									.setDesignationBeans(designationBeans);

							if (topicJsonObject.has("trmarks")) {
								chapterTopicBean
										.setTrmarks(topicJsonObject
												.getString("trmarks"));
							} else {
								chapterTopicBean.setTrmarks("");
							}

							if (topicJsonObject
									.has("passingpercentage")) {
								chapterTopicBean
										.setPassingPercentage(topicJsonObject
												.getDouble("passingpercentage"));
							} else {
								chapterTopicBean
										.setPassingPercentage(0.0);
							}

							if (topicJsonObject
									.has("completionprogressoverall")) {
								chapterTopicBean
										.setLocalCompletionProgress(topicJsonObject
												.getInt("completionprogressoverall"));
							} else {
								chapterTopicBean
										.setLocalCompletionProgress(0);
							}
							if (topicJsonObject
									.has("hasfilledpretestform")) {
								chapterTopicBean
										.setHasPreUrlFilled(topicJsonObject
												.getBoolean("hasfilledpretestform"));
							} else {
								chapterTopicBean
										.setHasPreUrlFilled(false);
							}

							if (topicJsonObject
									.has("posttestformurl")) {
								chapterTopicBean
										.setTrainingPostUrl(topicJsonObject
												.getString("posttestformurl"));
							} else {
								chapterTopicBean
										.setTrainingPostUrl("");
							}

							if (topicJsonObject
									.has("hasfilledposttestform")) {
								chapterTopicBean
										.setHasPostUrlFilled(topicJsonObject
												.getBoolean("hasfilledposttestform"));
							} else {
								chapterTopicBean
										.setHasPostUrlFilled(false);
							}

							if (topicJsonObject
									.has("registrationpending")) {
								chapterTopicBean
										.setRegistrationPending(topicJsonObject
												.getBoolean("registrationpending"));
							} else {
								chapterTopicBean
										.setRegistrationPending(false);
							}

							 if (topicJsonObject
										.has("regstartdate")) {
									chapterTopicBean
											.setRegistrationStartDate(topicJsonObject
													.getString("regstartdate"));
								} else {
									chapterTopicBean
											.setRegistrationStartDate("");
								}

								if (topicJsonObject.has("regenddate")) {
									chapterTopicBean
											.setRegistrationEndDate(topicJsonObject
													.getString("regenddate"));
								} else {
									chapterTopicBean
											.setRegistrationEndDate("");
								}
								if (topicJsonObject.has("hascertificate")) {
									chapterTopicBean
											.setHasCertificate(topicJsonObject
													.getBoolean("hascertificate"));
								} else {
									chapterTopicBean
											.setHasCertificate(true);
								}
								if (topicJsonObject.has("certexpirydate")) {
									chapterTopicBean
											.setCertificateExpiryDate(topicJsonObject
													.getString("certexpirydate"));
								} else {
									chapterTopicBean
											.setCertificateExpiryDate("");
								}
								if (topicJsonObject.has("hasfilledfeedbackform")) {
									chapterTopicBean.setHasFilledFeedbackForm(topicJsonObject
											.getBoolean("hasfilledfeedbackform"));
								}
								if (topicJsonObject.has("verifyrules")) {
									// The rules array is kept as its JSON text. A missing key
									// gives "".
									chapterTopicBean.setVerifyRules(topicJsonObject.getJSONArray("verifyrules").toString());
								} else {
									chapterTopicBean.setVerifyRules("");
								}
							// "trnrefid" is optional. When it is absent, the bean keeps its
							// initial value, and the profile bean below copies that value.
							if (topicJsonObject.has("trnrefid")) {
								chapterTopicBean.setTrnRefid(topicJsonObject
										.getInt("trnrefid"));
							}

							chapterTopicBean.setEndDate(topicJsonObject.getString("enddate"));
							chapterTopicBean.setRoleInTraining(topicJsonObject.getString("roleintraining"));
							chapterTopicBean.setCtrid(ctrid);
                            chapterTopicBean.setIfForAnnualPlanner(false);
							if(topicJsonObject.has("trnprofileinfo")){
								JSONObject profileInfoMessage = topicJsonObject.getJSONObject("trnprofileinfo");
								ProfileInformationBean profileInformationBean = profileInformationParsingForEnroll(profileInfoMessage.toString());
								profileInformationBean.setUsmrefid(usmrefid);
								profileInformationBean.setTrnrefid(chapterTopicBean.getTrnRefid());
								chapterTopicBean.setProfileInformationBean(profileInformationBean);
							}
							trainingBeans.add(chapterTopicBean);

						}
						classesSubjectBean.setTopicList(trainingBeans);
						classesSubjectBeans.add(classesSubjectBean);
					}
				}

				// Planner trainings that the server no longer sends are deleted locally
				Boolean contains = false;
				ArrayList<Integer> idsDeletedFromPlanner = new ArrayList<Integer>();
				for(int p = 0; p < distinctTrainingPlanner.size(); p++) {
					contains = false;
					// A linear scan for each planner id. With no "trainings" key, ctrID is empty,
					// so every planner training is deleted.
					for(int value = 0; value < ctrID.size(); value++) {
						if(distinctTrainingPlanner.get(p).equals(ctrID.get(value))){
							contains = true;
						}
					}
					if(!contains) {
						idsDeletedFromPlanner.add(distinctTrainingPlanner.get(p));
					}
				}
				// This runs on every successful parse, even when the list is empty.
				new AccessDatabaseTables().deleteAccordingToBeDeletedFromPlanner(context, idsDeletedFromPlanner);

				// Each entry must be a string. The raw array text is saved so it can be read back
				// later without this response.
				if (jsonObject.has("referencechapters")) {
					JSONArray refrenceChapterArrayList = jsonObject
							.getJSONArray("referencechapters");
					ArrayList<RefrenceChapterBean> refrenceChapterBeans = new ArrayList<RefrenceChapterBean>();
					for (int i = 0; i < refrenceChapterArrayList.length(); i++) {
						RefrenceChapterBean refrenceChapterBean = new RefrenceChapterBean();
						refrenceChapterBean
								.setName(refrenceChapterArrayList.getString(i));
						refrenceChapterBeans.add(refrenceChapterBean);
					}
					Singleton.getReferenceProvider(context)
							.getSharedPreferences().edit()
							.putString("refrencechapters", refrenceChapterArrayList.toString())
							.commit();
					classesSubjectContainerBean
							.setRefrenceChapterBeans(refrenceChapterBeans);
				}
				// A successful parse always ends with an empty annual planner list, never null.
				classesSubjectContainerBean
				.setAnnualPlannerBeans(new ArrayList<>());

			}
		} catch (JSONException e) {
			// On a parse error the container keeps the status and any reference chapters already
			// set. The subject list is not set because the return comes first.
			e.printStackTrace();
			EduposseApplication.getInstance().trackException(e);
			return classesSubjectContainerBean;
		}
		// Reached only when no exception was thrown. On a non-success status the list is empty.
		classesSubjectContainerBean.setClassesSubjectBeans(classesSubjectBeans);
		return classesSubjectContainerBean;
	}

}
