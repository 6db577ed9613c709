package com.zalvilin.classes;
import com.zalvilin.beans.ChannelCommentBean;
import com.zalvilin.beans.ChannelPostCmtBean;
import com.zalvilin.beans.CommenBeanForStatus;
import com.zalvilin.beans.CommentsBn;
import com.zalvilin.beans.CommonResponseBean;
import com.zalvilin.beans.DeleteCmtBean;
import com.zalvilin.beans.DiscountedCouponBean;
import com.zalvilin.beans.ImageUploadBean;
import com.zalvilin.beans.LikeDislikeBean;
import com.zalvilin.beans.QuizResponseBean;
import com.zalvilin.beans.TransactionReedemBean;
import com.zalvilin.beans.TransactionReedemBucketBean;
import com.zalvilin.learning.EduposseApplication;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EduposseParser {


	/**
	 * Parses a response that carries at most one transaction, wrapped in a list so callers can
	 * treat it like transactionsParing. Fields read before a JSONException stay set on the
	 * returned bean.
	 */
	public TransactionReedemBucketBean transactionSingleParing(String strJson) 
	{
		TransactionReedemBucketBean bean= new TransactionReedemBucketBean();
		JSONObject jason;
		try
		{
			jason = new JSONObject( strJson );
			String status =jason.getString("status");
			String message = jason.getString("message");
			bean.setStatus(status);
			bean.setMessage(message);
			if ( status.equalsIgnoreCase("success"))
			{
				ArrayList<TransactionReedemBean> commentsList= new ArrayList<TransactionReedemBean>();
				

				// The balance is optional; when absent the bean keeps its default value.
				if ( jason.has("clbalance") )
					bean.setCbBalance(jason.getInt("clbalance"));
				
				if ( jason.has("transaction") )
				{
					JSONObject transaction=jason.getJSONObject("transaction");
					// A transaction object without "transactionid" is skipped, leaving the list
					// empty rather than holding a half-filled entry.
					if ( transaction.has("transactionid"))
					{
						TransactionReedemBean bn= new TransactionReedemBean();
						
						bn.setTransactionActualDate(transaction.getString("transactiondate"));
						bn.setTransactionDisplayDate(transaction.getString("displaytransactiondate"));
						bn.setTransactionId(transaction.getInt("transactionid"));
						bn.setTransactionInfo(transaction.getString("transactiondesc"));
						bn.setTransactionPoints(transaction.getInt("transactionvalue"));
						bn.setTransactionType(transaction.getString("transactiontype"));
						
						commentsList.add(bn);
					}
				}
				bean.setBeanlist(commentsList);
			}	
			else  if (status.equals("failed") && message.equals("NO SESSION"))
			{
				bean.setStatus("failed"); 
			}

		}
		catch (JSONException e) {
			e.printStackTrace();
			EduposseApplication.getInstance().trackException(e);
		}
		return bean;
	}

	/**
	 * On success, every listed voucher field is required once "voucherdetails" is present; a
	 * missing one stops parsing and leaves the remaining setters uncalled.
	 */
	public DiscountedCouponBean parsingForDiscountedCoupon(String strJson) 
	{
		DiscountedCouponBean bean= new DiscountedCouponBean();
		JSONObject jason;
		try
		{
			jason = new JSONObject( strJson );
			String status =jason.getString("status");
			String message = jason.getString("message");
			bean.setStatus(status);
			bean.setMessage(message);
			if ( status.equalsIgnoreCase("success"))
			{

				if ( jason.has("voucherdetails") )
				{
					JSONObject voucherdetals=jason.getJSONObject("voucherdetails");
					 // The raw voucher JSON is stored before the typed fields, so it is kept even
					 // if a later required field is missing and parsing stops.
					 bean.setJsonResponse(voucherdetals.toString());
					 
					 bean.setIsvalid(voucherdetals.getBoolean("isvalid"));
					 bean.setDiscountamount(voucherdetals.getDouble("discountamount"));
					 bean.setAmount(voucherdetals.getDouble("amount"));
					 bean.setVoucherunit(voucherdetals.getString("voucherunit"));
					 bean.setVouchervalue(voucherdetals.getInt("vouchervalue"));
					 bean.setVouchertandc(voucherdetals.getString("vouchertandc"));
					 bean.setOrginalcost(voucherdetals.getDouble("orginalcost"));
				}
			}	
			else  if (status.equals("failed") && message.equals("NO SESSION"))
			{
				bean.setStatus("failed"); 
			}

		}
		catch (JSONException e) {
			e.printStackTrace();
			EduposseApplication.getInstance().trackException(e);
		}
		return bean;
	}

	
	
	
	
	/**
	 * Parses a page of transactions. On success "totalnotifications" and "notifications" are
	 * required; if either is missing the whole list is dropped and only status and message remain.
	 */
	public TransactionReedemBucketBean transactionsParing(String strJson) 
	{
		TransactionReedemBucketBean bean= new TransactionReedemBucketBean();
		JSONObject jason;
		try
		{
			jason = new JSONObject( strJson );
			String status =jason.getString("status");
			String message = jason.getString("message");
			bean.setStatus(status);
			bean.setMessage(message);
			if ( status.equalsIgnoreCase("success"))
			{
				int totalCmt=jason.getInt("totalnotifications");
				bean.setTotalTransactions(totalCmt);
				ArrayList<TransactionReedemBean> commentsList= new ArrayList<TransactionReedemBean>();
				JSONArray notificationsArray=jason.getJSONArray("notifications");

				if ( jason.has("clbalance") )
					bean.setCbBalance(jason.getInt("clbalance"));
				
				for ( int indx =0; indx<notificationsArray.length(); indx++)
				{
					JSONObject transaction=notificationsArray.getJSONObject(indx);
					// Entries without "transactionid" are skipped, so the list can be shorter than
					// the array and than the reported total.
					if ( transaction.has("transactionid"))
					{
						TransactionReedemBean bn= new TransactionReedemBean();
						
						bn.setTransactionActualDate(transaction.getString("transactiondate"));
						bn.setTransactionDisplayDate(transaction.getString("displaytransactiondate"));
						bn.setTransactionId(transaction.getInt("transactionid"));
						bn.setTransactionInfo(transaction.getString("transactiondesc"));
						bn.setTransactionPoints(transaction.getInt("transactionvalue"));
						bn.setTransactionType(transaction.getString("transactiontype"));
						
						commentsList.add(bn);
					}
				}
				bean.setBeanlist(commentsList);
			}	
			else  if (status.equals("failed") && message.equals("NO SESSION"))
			{
				bean.setStatus("failed"); 
			}

		}
		catch (JSONException e) {
			e.printStackTrace();
			EduposseApplication.getInstance().trackException(e);
		}
		return bean;
	}

	

	public CommentsBn parseComment(String strJson) 
	{
		CommentsBn bn = new CommentsBn();
		JSONObject object ;
		List<ChannelCommentBean> cmntList = new ArrayList<ChannelCommentBean>();
		try{
			object = new JSONObject( strJson );
			String status = object.getString("status");
			String msg = object.getString("message");
			bn.setMessage(msg);
			// A missing count is stored as 0, so callers cannot tell "none left" from "not
			// reported".
			if ( object.has("commentsremaining") )
			bn.setCommentsRemaining(object.getInt("commentsremaining"));
			else
				bn.setCommentsRemaining(0);
			
			// A success response without "commentData" sets neither status nor list; status stays
			// unset unless the session-expired branch below matches.
			if ( status.equalsIgnoreCase("success") && object.has("commentData"))
			{
				JSONArray jArray = object.getJSONArray("commentData");
				for ( int i = 0; i < jArray.length();i++)
				{
					ChannelCommentBean bean = new ChannelCommentBean();
					JSONObject cmntObject = jArray.getJSONObject(i);
					
					int  commentId = cmntObject.getInt("commentId");
					String commentBy = cmntObject.getString("commentBy");
					int commentById = cmntObject.getInt("commentById");
					String userpicture=cmntObject.getString("userpicture");
					String commentTime = cmntObject.getString("commentTime");
					
					if ( cmntObject.has("commentbymentor"))
						bean.setMentor(cmntObject.getBoolean("commentbymentor"));
					else
						bean.setMentor(false);
					
					boolean canDelete = cmntObject.getBoolean("canDelete");
					// An edited text under "editcomment" takes precedence over "comment" here,
					// while parsePostComment prefers "comment"; a response carrying both keys
					// gives different text in the two parsers.
					if ( cmntObject.has("editcomment"))
						bean.setComment(cmntObject.getString("editcomment"));
					else
						bean.setComment(cmntObject.getString("comment"));
					
					bean.setCanDelete(canDelete);
					bean.setCommentBy(commentBy);
					bean.setCommentById(commentById);
					bean.setCommentId(commentId);
					bean.setCommentTime(commentTime);
					bean.setUserpicture(userpicture);
					
					if ( cmntObject.has("userschool"))
						bean.setUserSchool(cmntObject.getString("userschool"));
					else
						bean.setUserSchool("");

					
					// Replies are attached only when the key exists; otherwise the bean's reply
					// list is left as the bean created it.
					if ( cmntObject.has("replies"))
					{
						JSONArray jReplies = cmntObject.getJSONArray("replies");
						ArrayList<ChannelCommentBean> reply = new ArrayList<ChannelCommentBean>();
						for ( int j = 0; j < jReplies.length(); j ++)
						{
							JSONObject objReplies = jReplies.getJSONObject(j);
							ChannelCommentBean beanReplies = new ChannelCommentBean();
							beanReplies.setUserpicture(objReplies.getString("userpicture"));
							beanReplies.setCommentBy(objReplies.getString("commentBy"));
							beanReplies.setCommentTime(objReplies.getString("commentTime"));
							beanReplies.setComment(objReplies.getString("comment"));
							if ( objReplies.has("userschool"))
								beanReplies.setUserSchool(objReplies.getString("userschool"));
							else
								beanReplies.setUserSchool("");
							
							if ( objReplies.has("commentbymentor"))
								beanReplies.setMentor(objReplies.getBoolean("commentbymentor"));
							else
								beanReplies.setMentor(false);
							
							beanReplies.setCommentId(objReplies.getInt("commentId"));
							beanReplies.setCommentById(objReplies.getInt("commentById"));
							beanReplies.setCanDelete(objReplies.getBoolean("canDelete"));
							reply.add(beanReplies);

						}
						bean.setRepliesComments(reply);
					}
					cmntList.add(bean);
					
					
				}
				// Status is stored only after every comment has parsed, so a JSONException part
				// way through leaves status unset while the exception marker is set.
				bn.setStatus(status);
				bn.setCmntList(cmntList);
				
			}
			
			else  if (status.equals("failed") && msg.equals("NO SESSION"))
			{
				bn.setStatus("failed"); 
			}

		}
		catch (JSONException e) {
			// The marker lets callers tell a malformed response apart from a server failure, since
			// status may already hold a value read before the error.
			bn.setException("ParseException");
			e.printStackTrace();
			EduposseApplication.getInstance().trackException(e);
		}
		return bn;
	}



	public ChannelPostCmtBean parsePostComment(String strJson) 
	{

		ChannelPostCmtBean cmntBn = new ChannelPostCmtBean();
		List<ChannelCommentBean> cmntList = new ArrayList<ChannelCommentBean>();
		JSONObject jason;

		try
		{
			jason = new JSONObject( strJson );
			String status =jason.getString("status");
			String message = jason.getString("message");
			cmntBn.setStatus(status);
			cmntBn.setMessage(message);
			// A success response without "data" leaves the comment list unset.
			if ( status.equalsIgnoreCase("success") && jason.has("data"))
			{
				ChannelCommentBean bn = new ChannelCommentBean();
				// Every field comes from the nested "data" object, looked up again on each access;
				// "data" must be an object, or a JSONException ends parsing.
				int  commentId = jason.getJSONObject("data").getInt("commentId");
				String commentBy = jason.getJSONObject("data").getString("commentBy");
				int commentById = jason.getJSONObject("data").getInt("commentById");
				
				String commentTime = jason.getJSONObject("data").getString("commentTime");
				String userpicture=jason.getJSONObject("data").getString("userpicture");
				boolean canDelete = jason.getJSONObject("data").getBoolean("canDelete");
				
				// Falls back to "editcomment" only when "comment" is absent, the reverse of the
				// order in parseComment.
				if ( jason.getJSONObject("data").has("comment"))
					bn.setComment(jason.getJSONObject("data").getString("comment"));
				else
					bn.setComment(jason.getJSONObject("data").getString("editcomment"));
				
				if ( jason.getJSONObject("data").has("commentbymentor"))
					bn.setMentor(jason.getJSONObject("data").getBoolean("commentbymentor"));
				else 
					bn.setMentor(false);
				
				bn.setCanDelete(canDelete);
				bn.setCommentBy(commentBy);
				bn.setCommentById(commentById);
				bn.setCommentId(commentId);
				bn.setCommentTime(commentTime);
				bn.setUserpicture(userpicture);
				
				if ( jason.getJSONObject("data").has("userschool"))
					bn.setUserSchool(jason.getJSONObject("data").getString("userschool"));
				else
					bn.setUserSchool("");

				cmntList.add(bn);
				cmntBn.setCmntList(cmntList);

			}
			else  if (status.equals("failed") && message.equals("NO SESSION"))
			{
				cmntBn.setStatus("failed"); 
			}

		}
		catch (JSONException e) {
			cmntBn.setException("ParseException");
			e.printStackTrace();
			EduposseApplication.getInstance().trackException(e);
		}

		return cmntBn;
	}

	/**
	 * "message" is optional here; the four score fields are required only when status is
	 * "success".
	 */
	public QuizResponseBean parseQuizSubmissionResponse(String strJson)
	{
		QuizResponseBean quizBean= new QuizResponseBean();

		JSONObject jason;
		try
		{
			jason = new JSONObject( strJson );
			String status =jason.getString("status");

			if ( jason.has("message") )
			{
				String message = jason.getString("message");
				quizBean.setMessage(message);
			}
			quizBean.setStatus(status);
			if ( status.equalsIgnoreCase("success"))
			{
				// A missing score field throws after hasPassedQuiz may already be set, so callers
				// can see a partly filled result.
				quizBean.setHasPassedQuiz(jason.getBoolean("haspassedquiz"));
				quizBean.setPassingmarks(jason.getInt("passingmarks"));
				quizBean.setUsermarks(jason.getInt("usermarks"));
				quizBean.setTotalmarks(jason.getInt("totalmarks"));
			}

		}
		catch (JSONException e) {
			e.printStackTrace();
			EduposseApplication.getInstance().trackException(e);
		}
		return quizBean;
	}



	/**
	 * Reads only status and optional message, for responses whose body carries nothing else of
	 * use.
	 */
	public CommonResponseBean commonParsingForStatus(String strJson)
	{
		CommonResponseBean responseBean= new CommonResponseBean();

		JSONObject jason;
		try
		{
			jason = new JSONObject( strJson );
			String status =jason.getString("status");
			if ( jason.has("message") ) 
			{
				String message = jason.getString("message");
				responseBean.setMessage(message);
			}
			responseBean.setStatus(status);

		}
		catch (JSONException e) {
			e.printStackTrace();
			EduposseApplication.getInstance().trackException(e);
		}
		return responseBean;
	}

	/**
	 * Same fields as commonParsingForStatus, plus an exception marker on malformed input.
	 */
	public DeleteCmtBean parseDeleteComment(String strJson) 
	{
		DeleteCmtBean bean = new DeleteCmtBean();
		JSONObject jObj = null;
		try {
			jObj = new JSONObject(strJson);
			String status = jObj.getString("status");
			if ( jObj.has("message") )
			{
				String message = jObj.getString("message");
				bean.setMessage(message);
			}
			bean.setStatus(status);
		} catch (JSONException e) {
			bean.setException("ParseException");
			e.printStackTrace();
			EduposseApplication.getInstance().trackException(e);
		}
		
		return bean;
	}

	public CommenBeanForStatus repliesChannelComments(String strJson) 
	{
		CommenBeanForStatus bean = new CommenBeanForStatus();
		ChannelCommentBean commentBn = new ChannelCommentBean();
		JSONObject mainObject;

		try{
			mainObject = new JSONObject(strJson);
			// fails parsing when the opcode is missing
			mainObject.getString("opcode");
			String status = mainObject.getString("status");
			String msg = mainObject.getString("message");
			bean.setStatus(status);
			bean.setMessage(msg);
			if ( status.equalsIgnoreCase("success"))
			{
				if ( mainObject.has("commentData")){
					JSONObject commentDataObject = mainObject.getJSONObject("commentData");

					String  CommentBy = commentDataObject.getString("commentBy");
					String  CommentTime = commentDataObject.getString("commentTime");
					String Comment = commentDataObject.getString("comment");
					String userpicture = commentDataObject.getString("userpicture");
					int commentId = commentDataObject.getInt("commentId");
					int commentById = commentDataObject.getInt("commentById");
					boolean canDelete = commentDataObject.getBoolean("canDelete");

					commentBn.setUserpicture(userpicture);
					commentBn.setCommentBy(CommentBy);
					commentBn.setCommentTime(CommentTime);
					commentBn.setComment(Comment);
					
					if ( commentDataObject.has("userschool"))
						commentBn.setUserSchool(commentDataObject.getString("userschool"));
					else
						commentBn.setUserSchool("");

					
					if ( commentDataObject.has("commentbymentor"))
						commentBn.setMentor(commentDataObject.getBoolean("commentbymentor"));
					else 
						commentBn.setMentor(false);
					
					commentBn.setCommentId(commentId);
					commentBn.setCommentById(commentById);
					commentBn.setCanDelete(canDelete);
				}

				// Read from the top-level object rather than from commentData, so it is set even
				// when commentData is absent; it defaults to false.
				if ( mainObject.has("hasdeleted") )
					commentBn.setPostDeleted(mainObject.getBoolean("hasdeleted"));
				else
					commentBn.setPostDeleted(false);
				
				// On success the replies list is always set, and is empty when "replies" is
				// missing, so callers get an empty list rather than null.
				ArrayList<ChannelCommentBean> repliesComments = new ArrayList<ChannelCommentBean>();
				if ( mainObject.has("replies"))
				{
					JSONArray repliesArray = mainObject.getJSONArray("replies");
					for ( int iLoop2 = 0;iLoop2 < repliesArray.length(); iLoop2++){

						JSONObject objChild = repliesArray.getJSONObject(iLoop2);
						ChannelCommentBean beanSec = new ChannelCommentBean();
						beanSec.setUserpicture(objChild.getString("userpicture"));
						beanSec.setCommentBy(objChild.getString("commentBy"));
						beanSec.setCommentTime(objChild.getString("commentTime"));
						beanSec.setComment(objChild.getString("comment"));
						if ( objChild.has("userschool"))
							beanSec.setUserSchool(objChild.getString("userschool"));
						else
							beanSec.setUserSchool("");
						beanSec.setCommentId(objChild.getInt("commentId"));
												
						if ( objChild.has("commentbymentor"))
							beanSec.setMentor(objChild.getBoolean("commentbymentor"));
						else
							beanSec.setMentor(false);
						
						beanSec.setCommentById(objChild.getInt("commentById"));
						beanSec.setCanDelete(objChild.getBoolean("canDelete"));
						repliesComments.add(beanSec);
					}
				}
				commentBn.setRepliesComments(repliesComments);
			}
		}
		catch (JSONException e) {
			e.printStackTrace();
			EduposseApplication.getInstance().trackException(e);
		}
		// Attached on every path, including failure and parse errors, so callers always get a
		// non-null comment bean, though it may hold no fields.
		bean.setChannelCommentBean(commentBn);
		return bean;
	}


	
	/**
	 * Both "opcode" and "status" are required; if "opcode" is missing, neither value is stored and
	 * only the exception marker is set.
	 */
	public LikeDislikeBean likeDislikeParser(String strJson) 
	{
		LikeDislikeBean bean = new LikeDislikeBean();
		try{
			JSONObject object = new JSONObject( strJson );
			String opCode = object.getString("opcode");
			String status = object.getString("status");
			bean.setOpcode(opCode);
			bean.setStatus(status);
		}

		catch (JSONException e) {
			bean.setException("ParseException");
			e.printStackTrace();
			EduposseApplication.getInstance().trackException(e);
		}

		return bean;
	}

	public ImageUploadBean imageUploadResponse(String strJson) {

		ImageUploadBean bean= new ImageUploadBean();
		JSONArray jArry;
		try {
			jArry = new JSONArray( strJson );
			// The response body is a JSON array, and only its first element is read; an empty
			// array throws JSONException, which leaves the bean with no status or message.
			JSONObject jObj=jArry.getJSONObject(0);
			String status = jObj.getString("status");
			String message = jObj.getString("message");
			bean.setStatus(status);
			bean.setMessage(message);
			// Upload success is signalled by the string "1", not "success". The session-expired
			// case arrives as "-1" and is rewritten to "failed" so callers can check it the same
			// way as the other parsers.
			if ( status.equalsIgnoreCase("1") )
			{

				 
					bean.setFileurl(jObj.getString("fileurl"));
					bean.setImageName(jObj.getString("imageName"));
					bean.setImagePath(jObj.getString("imagepath"));
				
			}
			else  if ( status.equals("-1") && message.equals("NO SESSION") )
			{
				bean.setStatus("failed");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			EduposseApplication.getInstance().trackException(e);

		}

		return bean;
	}
	public ImageUploadBean groupIconUploadParsing(String strJson) {

		ImageUploadBean bean= new ImageUploadBean();
		JSONArray jArry;
		try {
			jArry = new JSONArray( strJson );
			JSONObject jObj=jArry.getJSONObject(0);
			String status = jObj.getString("status");
			String message = jObj.getString("message");
			bean.setStatus(status);
			bean.setMessage(message);
			// Unlike imageUploadResponse, this endpoint reports success as "success", while its
			// session-expired code is still "-1"; both status conventions are kept as they stand.
			if ( status.equalsIgnoreCase("success") )
			{

				if ( jObj.has("groupiconinfo")){
					JSONObject groupiconinfo=jObj.getJSONObject("groupiconinfo");
					bean.setFileurl(groupiconinfo.getString("domurl"));
					bean.setImageName(groupiconinfo.getString("domname"));
					bean.setDomRefid(groupiconinfo.getInt("domrefid"));

				}
			}
			else  if ( status.equals("-1") && message.equals("NO SESSION") )
			{
				bean.setStatus("failed");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			EduposseApplication.getInstance().trackException(e);

		}

		return bean;
	}


}
