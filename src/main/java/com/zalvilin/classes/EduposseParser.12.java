package com.zalvilin.classes;

import com.zalvilin.beans.APBookCompentencyBean;
import com.zalvilin.beans.InterActiveQuestionBean;
import com.zalvilin.beans.InterActiveQuestionChoiceBean;
import com.zalvilin.beans.InterActivityAnnotationBean;
import com.zalvilin.beans.InterActivityBean;
import com.zalvilin.beans.InterActivityQuizBean;
import com.zalvilin.beans.LinksFeedBean;
import com.zalvilin.learning.EduposseApplication;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EduposseParser {

    /**
     * Always returns a list, never null: empty when "loarr" is absent or a JSON error occurs,
     * which the caller cannot tell apart from having no competencies.
     */
    public ArrayList<APBookCompentencyBean> compentencyParsing(JSONObject obj, int aprefid, int slicerefId, String bookLabel, int brookrefid, int chapterId, String vchapter) {
        ArrayList<APBookCompentencyBean> compentencyBeans = new ArrayList<>();
        try {
            // Without "loarr" nothing is added, not even the placeholder row, so an empty result
            // differs from the no-competency case.
            if (obj.has("loarr")) {
                JSONArray jsonArray = obj.getJSONArray("loarr");
                JSONObject jsonObject;
                // An empty "loarr" still yields exactly one bean with an empty competency, so the
                // chapter progress and "nolotext" message reach the caller.
                if (jsonArray.length() == 0) {//case when there is no competency is present
                    // A missing "completionprogress" throws here and drops the whole result,
                    // including the placeholder.
                    int vchapterProgress = obj.getInt("completionprogress");
                    APBookCompentencyBean apBookCompentencyBean = new APBookCompentencyBean();
                    apBookCompentencyBean.setVchapter(vchapter);
                    apBookCompentencyBean.setVchapterProgress(vchapterProgress);
                    apBookCompentencyBean.setCompetency("");
                    if (obj.has("nolotext")) {
                        apBookCompentencyBean.setNocompentencytext(obj.getString("nolotext"));
                    } else {
                        apBookCompentencyBean.setNocompentencytext("");
                    }
                    // Rcgrefid is always 0 from this parser; no value for it is read from the
                    // JSON.
                    apBookCompentencyBean.setRcgrefid(0);
                    apBookCompentencyBean.setAprefid(aprefid);
                    apBookCompentencyBean.setSlicerefid(slicerefId);
                    apBookCompentencyBean.setBooklabel(bookLabel);
                    apBookCompentencyBean.setBookRefid(brookrefid);
                    apBookCompentencyBean.setChapterId(chapterId);
                    compentencyBeans.add(apBookCompentencyBean);
                } else {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        jsonObject = jsonArray.getJSONObject(i);
                        // Progress comes from the outer object, so every competency bean of one
                        // chapter carries the same value.
                        int vchapterProgress = obj.getInt("completionprogress");
                        APBookCompentencyBean apBookCompentencyBean = new APBookCompentencyBean();
                        apBookCompentencyBean.setVchapter(vchapter);
                        apBookCompentencyBean.setVchapterProgress(vchapterProgress);
                        // A single entry lacking "lotext" throws and discards the beans already
                        // built, because the catch sits outside the loop and the list is returned
                        // empty of later rows only up to that point.
                        apBookCompentencyBean.setCompetency(jsonObject.getString("lotext"));
                        // Here "nolotext" is read per entry, unlike the empty case, which reads it
                        // from the outer object.
                        if (jsonObject.has("nolotext")) {
                            apBookCompentencyBean.setNocompentencytext(jsonObject.getString("nolotext"));
                        } else {
                            apBookCompentencyBean.setNocompentencytext("");
                        }
                        apBookCompentencyBean.setRcgrefid(0);
                        apBookCompentencyBean.setAprefid(aprefid);
                        apBookCompentencyBean.setSlicerefid(slicerefId);
                        apBookCompentencyBean.setBooklabel(bookLabel);
                        apBookCompentencyBean.setBookRefid(brookrefid);
                        apBookCompentencyBean.setChapterId(chapterId);
                        compentencyBeans.add(apBookCompentencyBean);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // The exception is reported and swallowed; whatever was added before the failure is
            // still returned.
            EduposseApplication.getInstance().trackException(e);
        }
        return compentencyBeans;
    }

    /**
     * Builds the interactivity list and always stores it on linksFeedBean, unless parsing fails,
     * in which case the bean is left untouched.
     */
    private void parseInterActivityObject(JSONObject objObject, LinksFeedBean linksFeedBean) {
        try {
            ArrayList<InterActivityBean> interActivityBeans = new ArrayList<>();
            if (objObject.has("interactivity")) {
                JSONArray jsonArray = objObject.getJSONArray("interactivity");
                JSONObject jsonObject;
                for (int i = 0; i < jsonArray.length(); i++) {
                    jsonObject = jsonArray.getJSONObject(i);
                    InterActivityBean interActivityBean = new InterActivityBean();
                    ArrayList<InterActivityQuizBean> interActivityQuizBeans = new ArrayList<>();
                    ArrayList<InterActivityAnnotationBean> interActivityAnnotationBeans = new ArrayList<>();
                    JSONObject annotationObject;
                    JSONObject quizObject;
                    interActivityBean.setInaid(jsonObject.getInt("inaid"));
                    // The type is free text; only values matching ANNOTATION or QUIZ, ignoring
                    // case and surrounding spaces, get child data.
                    interActivityBean.setInatype(jsonObject.getString("inatype"));//Anootation and quiz
                    interActivityBean.setHide(false);
                    interActivityBean.setTick(jsonObject.getInt("tick"));
                    // Every interactivity is tied to the feed item through its rchrefid.
                    interActivityBean.setPostId(linksFeedBean.getRchrefid());
                    // Both conditions are needed: a matching type without an "annotation" object
                    // leaves the annotation list empty rather than failing.
                    if (interActivityBean.getInatype().toUpperCase().trim().toString().equalsIgnoreCase("ANNOTATION") && jsonObject.has("annotation")) {
                        annotationObject = jsonObject.getJSONObject("annotation");
                        InterActivityAnnotationBean interActivityAnnotationBean = new InterActivityAnnotationBean();
                        interActivityAnnotationBean.setInaid(interActivityBean.getInaid());
                        interActivityAnnotationBean.setAnid(annotationObject.getInt("anid"));
                        interActivityAnnotationBean.setAntitle(annotationObject.getString("antitle"));
                        interActivityAnnotationBean.setAndescription(annotationObject.getString("andescription"));
                        interActivityAnnotationBean.setDownloadurl(annotationObject.getString("downloadurl"));
                        interActivityAnnotationBeans.add(interActivityAnnotationBean);
                    }
                    // Each interactivity holds at most one annotation or one quiz, yet both are
                    // kept as lists.
                    if (interActivityBean.getInatype().toUpperCase().trim().toString().equalsIgnoreCase("QUIZ") && jsonObject.has("quiz")) {
                        quizObject = jsonObject.getJSONObject("quiz");
                        InterActivityQuizBean interActivityQuizBean = new InterActivityQuizBean();
                        ArrayList<InterActiveQuestionBean> questionBeans = new ArrayList<>();
                        interActivityQuizBean.setInaid(interActivityBean.getInaid());
                        interActivityQuizBean.setQzid(quizObject.getInt("qzid"));
                        interActivityQuizBean.setNoofques(quizObject.getInt("noofques"));
                        interActivityQuizBean.setPassingmarks(quizObject.getInt("passingmarks"));
                        interActivityQuizBean.setTotalmarks(quizObject.getInt("totalmarks"));
                        interActivityQuizBean.setQztitle(quizObject.getString("qztitle"));
                        interActivityQuizBean.setQzdescription(quizObject.getString("qzdescription"));
                        interActivityQuizBean.setMultipleattempts(quizObject.getBoolean("multipleattempts"));
                        // The key "haspassedquiz" feeds the hasgiven field.
                        interActivityQuizBean.setHasgiven(quizObject.getBoolean("haspassedquiz"));
                        JSONArray questionArray;
                        JSONObject questionObject;
                        JSONArray optionarray;
                        JSONObject optionObject;
                        // A quiz without "questions" keeps an empty question list, independent of
                        // the "noofques" count.
                        if (quizObject.has("questions")) {
                            questionArray = quizObject.getJSONArray("questions");
                            for (int k = 0; k < questionArray.length(); k++) {
                                questionObject = questionArray.getJSONObject(k);
                                InterActiveQuestionBean interActiveQuestionBean = new InterActiveQuestionBean();
                                ArrayList<InterActiveQuestionChoiceBean> choiceBeans = new ArrayList<>();
                                // Questions link to their quiz by qzid, and quizzes to their
                                // interactivity by inaid, so these ids must be set before children
                                // are built.
                                interActiveQuestionBean.setQzId(interActivityQuizBean.getQzid());
                                interActiveQuestionBean.setPorrefid(questionObject.getInt("questionid"));
                                interActiveQuestionBean.setQuestion(questionObject.getString("questiontext"));
                                // The user's chosen option id is stored in the userCorrectedOn
                                // field.
                                interActiveQuestionBean.setUserCorrectedOn(questionObject.getInt("useroptionid"));
                                interActiveQuestionBean.setDownloadurl(questionObject.getString("questionimageurl"));
                                interActiveQuestionBean.setQuestionMarks(questionObject.getInt("questionmarks"));
                                interActiveQuestionBean.setQuesIndex(questionObject.getInt("questionindex"));
                                interActiveQuestionBean.setIsanswered(questionObject.getBoolean("isanswered"));
                                interActiveQuestionBean.setIsuseranswercorrect(questionObject.getBoolean("isuseranswercorrect"));
                                // A question without "choices" gets an empty choice list, never
                                // null.
                                if (questionObject.has("choices")) {
                                    optionarray = questionObject.getJSONArray("choices");
                                    for (int m = 0; m < optionarray.length(); m++) {
                                        optionObject = optionarray.getJSONObject(m);
                                        InterActiveQuestionChoiceBean choiceBean = new InterActiveQuestionChoiceBean();
                                        choiceBean.setChoice(optionObject.getString("optiontext"));
                                        choiceBean.setPomrefid(optionObject.getInt("optionid"));
                                        choiceBean.setOptionIndex(optionObject.getInt("optionindex"));
                                        choiceBean.setIscorrect(optionObject.getBoolean("iscorrect"));
                                        choiceBean.setExplanation(optionObject.getString("explanation"));
                                        choiceBeans.add(choiceBean);
                                    }
                                }
                                interActiveQuestionBean.setChoices(choiceBeans);
                                questionBeans.add(interActiveQuestionBean);
                            }
                        }
                        interActivityQuizBean.setInterActiveQuestionBeans(questionBeans);
                        interActivityQuizBeans.add(interActivityQuizBean);
                    }
                    interActivityBean.setInterActivityAnnotationBeans(interActivityAnnotationBeans);
                    interActivityBean.setInterActivityQuizBeans(interActivityQuizBeans);
                    interActivityBeans.add(interActivityBean);
                }
            }
            // Only reached if every nested field parsed; one bad question discards all
            // interactivities for this feed item.
            linksFeedBean.setInterActivityBeans(interActivityBeans);
        } catch (JSONException e) {
            // Errors are printed only and, unlike compentencyParsing, not tracked.
            e.printStackTrace();
        }
    }

}
