/*
 * Shows each multiple-choice question of a post-test as one list row: a numbered title, the
 * question and up to four choices rendered as HTML in WebViews, an optional image, and a marker on
 * the choice the user picked. The picked choice is kept in each question bean as
 * getUserCorrectedOn and matched against each choice's getPomrefid. Tapping an option row passes
 * the question position and that choice's pomrefid to the hosting PostTestActivity. update swaps
 * in a new list and calls notifyDataSetChanged, so every row is rebuilt from the new beans.
 */
package com.zalvilin.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.zalvilin.beans.McqQuestionBean;
import com.zalvilin.beans.McqQuestionChoiceBean;
import com.zalvilin.classes.ConstantValues;
import com.zalvilin.classes.Singleton;
import com.zalvilin.learning.PostTestActivity;
import com.zalvilin.learning.R;
import com.zalvilin.learning.SingleLessonPostActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Each row position maps directly to the list passed in. Only the reference is stored, so later
 * changes to that list show once notifyDataSetChanged runs.
 */
public class PostTestAdapter extends BaseAdapter{
	
	
	/**
	 * Set at the start of every getView call, either to a new holder or to the row's tag, before
	 * any use. It therefore carries nothing from one call to the next.
	 */
	ViewHolder holder;
	/**
	 * Questions in display order; position i shows list.get(i) and is numbered i + 1.
	 */
	ArrayList<McqQuestionBean> list;
	private Context ctx;
	/**
	 * Supplies the shared preferences that hold the auth_token added to image URLs.
	 */
	private  Singleton singleton;
	private Picasso picasso;
	
	/**
	 * ctx must be a PostTestActivity, because the option click handlers cast it to that class.
	 */
	public PostTestAdapter(Context ctx, ArrayList<McqQuestionBean> list) {
		this.list = list;
		this.ctx = ctx;
		singleton=Singleton.getReferenceProvider(ctx);
		picasso=Singleton.getReferenceProvider(ctx).getPicasso(ctx);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public McqQuestionBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so an item's id changes if the list is reordered.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		View view = convertView;
		// The layout is inflated and its views looked up only for a new row. A recycled
		// convertView already carries its ViewHolder as its tag.
		if(convertView == null) {

			holder = new ViewHolder();

			LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated with a null parent, so the inflater applies no layout params from a parent
			// to the row's root.
			view = inflater.inflate(R.layout.mcq_test_answer_review_list_layout, null);
			holder.tv_question_title = (TextView) view.findViewById(R.id.tv_question_title);
			holder.tv_solution = (TextView) view.findViewById(R.id.tv_solution);
			holder.tv_explanation = (WebView) view.findViewById(R.id.tv_explanation);
			holder.bottomLayout = (RelativeLayout) view.findViewById(R.id.rl_open_arrow);
			holder.optionLayout = (RelativeLayout) view.findViewById(R.id.rl_all_questions);
			holder.line = view.findViewById(R.id.gap);
			
			holder.tv_question = (WebView) view.findViewById(R.id.tv_question);
			holder.tv_option1 = (WebView) view.findViewById(R.id.tv_option1);
			holder.tv_option2 = (WebView) view.findViewById(R.id.tv_option2);
			holder.tv_option3 = (WebView) view.findViewById(R.id.tv_option3);
			holder.tv_option4 = (WebView) view.findViewById(R.id.tv_option4);

			holder.rl_question1 = (RelativeLayout) view.findViewById(R.id.rl_option1);
			holder.rl_question2 = (RelativeLayout) view.findViewById(R.id.rl_option2);
			holder.rl_question3 = (RelativeLayout) view.findViewById(R.id.rl_option3);
			holder.rl_question4 = (RelativeLayout) view.findViewById(R.id.rl_option4);
			
			
			holder.iv_option1_correct = (ImageView) view.findViewById(R.id.iv_option1_correct);
			holder.iv_option2_correct = (ImageView) view.findViewById(R.id.iv_option2_correct);
			holder.iv_option3_correct = (ImageView) view.findViewById(R.id.iv_option3_correct);
			holder.iv_option4_correct = (ImageView) view.findViewById(R.id.iv_option4_correct);
			
			holder.iv_questionImage = (ImageView) view.findViewById(R.id.iv_questionImage);
			holder.iv_completed_tick = (ImageView) view.findViewById(R.id.iv_completed_tick);
			holder.downArrowOnTop = (LinearLayout) view.findViewById(R.id.down_arrow_of_open);
			
			holder.tv_module_completed_or_not_text = (TextView) view.findViewById(R.id.tv_module_completed_or_not_text);
			holder.tv_weight=(TextView) view.findViewById(R.id.tv_weight);
			holder.parentRelative=(RelativeLayout) view.findViewById(R.id.parentRelative);
			
			view.setTag(holder);
		}
		else
			holder = (ViewHolder) view.getTag();
		
		// A recycled row may still show state from an earlier position. The solution, explanation,
		// status text, bottom bar and divider are hidden, and the options block is shown again.
		holder.tv_solution.setVisibility(View.GONE);
		holder.tv_explanation.setVisibility(View.GONE);
		holder.tv_module_completed_or_not_text.setVisibility(View.GONE);
		holder.bottomLayout.setVisibility(View.GONE);
		holder.line.setVisibility(View.GONE);
		holder.optionLayout.setVisibility(View.VISIBLE);
		
		// Questions are numbered from 1: position 0 gives the question string resource followed by
		// " 1".
		int positionPlusOne = position+1;
		holder.tv_question_title.setText(ctx.getResources().getString(R.string.question)+" "+positionPlusOne);
				
		// The same label plus ". " is put in front of the question HTML. For example, position 2
		// gives the label, " 3. ", then the question markup.
		String questionID = ctx.getResources().getString(R.string.question)+" "+positionPlusOne+". ";
		
		String questionStr = questionID+list.get(position).getQuestion();
		
		holder.tv_question.getSettings().setJavaScriptEnabled(true);
		holder.tv_question.loadDataWithBaseURL("",  questionStr,  "text/html",  "UTF-8",  "");
		// 0x00000000 is fully transparent ARGB, so the row's own background shows behind the
		// question text.
		holder.tv_question.setBackgroundColor(0x00000000);
		holder.tv_question.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
		holder.tv_question.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}
			// Lesson post links open inside the app, all other links in an external viewer
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// A URL counts as a lesson post if it contains the base URL joined to either the
				// HTML or the JSP lesson-post path. The whole URL is then sent as interlinkingurl,
				// with fromNotification set to true.
				if (url.toString().contains(
						ConstantValues.ZALVILIN_URL	+ ConstantValues.EXTENDED_LESSON_POST_HTML)
						|| url.toString().contains(
								ConstantValues.ZALVILIN_URL	+ ConstantValues.EXTENDED_LESSON_POST_JSP)) {
					
					Intent intent = new Intent(ctx, SingleLessonPostActivity.class);
					intent.putExtra("interlinkingurl", url);
					intent.putExtra("fromNotification", true);
					ctx.startActivity(intent);
				} else {
					Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					ctx.startActivity(browserIntent);
				}
				// Both branches return true, so the question WebView never loads the tapped URL
				// itself.
				return true;
			}
		});
		
		// The image is shown only when the download URL is non-null and not empty. Otherwise the
		// view is hidden, so a recycled row does not keep an earlier picture.
		if(list.get(position).getDownloadurl()!=null && !list.get(position).getDownloadurl().equalsIgnoreCase("")){
			
			holder.iv_questionImage.setVisibility(View.VISIBLE);
			// The token from shared preferences is joined with "&", which assumes the URL already
			// has a query string. A missing token adds "&authtoken=" with nothing after it. A
			// failed load shows no_image_found.
			Picasso.with(ctx).load(list.get(position).getDownloadurl()+"&authtoken="+singleton.getSharedPreferences().getString("auth_token", ""))
					.error(R.drawable.no_image_found)
					.into(holder.iv_questionImage);
		}
		else
			holder.iv_questionImage.setVisibility(View.GONE);
		
		// The choice count decides which of the four fixed option rows are filled. Choices past
		// the fourth are never shown.
		final int size = list.get(position).getChoices().size();
		
		// The weight is written in parentheses, for example "(2)" for weight 2, but the view stays
		// hidden.
		holder.tv_weight.setVisibility(View.GONE);
		holder.tv_weight.setText("("+list.get(position).getWeight()+")");
		
		final ArrayList<McqQuestionChoiceBean> choicelist = list.get(position).getChoices();
		
		if(list.get(position).getUserCorrectedOn()>-1){
			
			for (int i = 0; i < choicelist.size(); i++) {
				if(choicelist.get(i).getIscorrect()){
					
					String explanation = choicelist.get(i).getExplanation().toString().trim();
					String value = choicelist.get(i).getExplanation().toString().trim();
					if(list.get(position).getUserCorrectedOn()==choicelist.get(i).getPomrefid()){
						break;
					}
				}
			}
			
		}
		
		// All four option rows are made visible and their markers cleared first. The branches
		// below then hide only the rows a shorter choice list does not use.
		holder.rl_question1.setVisibility(View.VISIBLE);
		holder.rl_question2.setVisibility(View.VISIBLE);
		holder.rl_question3.setVisibility(View.VISIBLE);
		holder.rl_question4.setVisibility(View.VISIBLE);
		
		holder.iv_option1_correct.setImageResource(R.drawable.rectangle_8);
		holder.iv_option2_correct.setImageResource(R.drawable.rectangle_8);
		holder.iv_option3_correct.setImageResource(R.drawable.rectangle_8);
		holder.iv_option4_correct.setImageResource(R.drawable.rectangle_8);

		
		
		
		// Each branch loads choice i into option WebView i + 1 and hides the higher rows. For
		// example, size 3 fills options 1 to 3 and hides row 4.
		if (size == 1) {
			holder.rl_question2.setVisibility(View.GONE);
			holder.rl_question3.setVisibility(View.GONE);
			holder.rl_question4.setVisibility(View.GONE);
			
			holder.tv_option1.getSettings().setJavaScriptEnabled(true);
			// Choice HTML is loaded the same way as the question: empty base URL, JavaScript on,
			// transparent background and a software layer.
			holder.tv_option1.loadDataWithBaseURL("", choicelist.get(0).getChoice(), "text/html", "UTF-8", "");
			holder.tv_option1.setBackgroundColor(0x00000000);
			holder.tv_option1.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
			holder.tv_option1.setWebViewClient(new WebViewClient() {
				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
				}
			});
		}
		
		else if (size == 2) {
			holder.rl_question3.setVisibility(View.GONE);
			holder.rl_question4.setVisibility(View.GONE);
			
			holder.tv_option1.getSettings().setJavaScriptEnabled(true);
			holder.tv_option1.loadDataWithBaseURL("", choicelist.get(0).getChoice(), "text/html", "UTF-8", "");
			holder.tv_option1.setBackgroundColor(0x00000000);
			holder.tv_option1.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
			holder.tv_option1.setWebViewClient(new WebViewClient() {
				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
				}
			});
			
			holder.tv_option2.getSettings().setJavaScriptEnabled(true);
			holder.tv_option2.loadDataWithBaseURL("", choicelist.get(1).getChoice(), "text/html", "UTF-8", "");
			holder.tv_option2.setBackgroundColor(0x00000000);
			holder.tv_option2.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
			holder.tv_option2.setWebViewClient(new WebViewClient() {
				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
				}
			});
		}
		
		else if (size == 3) {
			holder.rl_question4.setVisibility(View.GONE);
			
			holder.tv_option1.getSettings().setJavaScriptEnabled(true);
			holder.tv_option1.loadDataWithBaseURL("", choicelist.get(0).getChoice(), "text/html", "UTF-8", "");
			holder.tv_option1.setBackgroundColor(0x00000000);
			holder.tv_option1.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
			holder.tv_option1.setWebViewClient(new WebViewClient() {
				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
				}
			});
			
			holder.tv_option2.getSettings().setJavaScriptEnabled(true);
			holder.tv_option2.loadDataWithBaseURL("", choicelist.get(1).getChoice(), "text/html", "UTF-8", "");
			holder.tv_option2.setBackgroundColor(0x00000000);
			holder.tv_option2.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
			holder.tv_option2.setWebViewClient(new WebViewClient() {
				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
				}
			});
			
			holder.tv_option3.getSettings().setJavaScriptEnabled(true);
			holder.tv_option3.loadDataWithBaseURL("", choicelist.get(2).getChoice(), "text/html", "UTF-8", "");
			holder.tv_option3.setBackgroundColor(0x00000000);
			holder.tv_option3.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
			holder.tv_option3.setWebViewClient(new WebViewClient() {
				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
				}
			});
		}
		
		else if (size >= 4) {
			holder.tv_option1.getSettings().setJavaScriptEnabled(true);
			holder.tv_option1.loadDataWithBaseURL("", choicelist.get(0).getChoice(), "text/html", "UTF-8", "");
			holder.tv_option1.setBackgroundColor(0x00000000);
			holder.tv_option1.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
			holder.tv_option1.setWebViewClient(new WebViewClient() {
				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
				}
			});
			
			holder.tv_option2.getSettings().setJavaScriptEnabled(true);
			holder.tv_option2.loadDataWithBaseURL("", choicelist.get(1).getChoice(), "text/html", "UTF-8", "");
			holder.tv_option2.setBackgroundColor(0x00000000);
			holder.tv_option2.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
			holder.tv_option2.setWebViewClient(new WebViewClient() {
				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
				}
			});
			
			holder.tv_option3.getSettings().setJavaScriptEnabled(true);
			holder.tv_option3.loadDataWithBaseURL("", choicelist.get(2).getChoice(), "text/html", "UTF-8", "");
			holder.tv_option3.setBackgroundColor(0x00000000);
			holder.tv_option3.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
			holder.tv_option3.setWebViewClient(new WebViewClient() {
				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
				}
			});
			
			holder.tv_option4.getSettings().setJavaScriptEnabled(true);
			holder.tv_option4.loadDataWithBaseURL("", choicelist.get(3).getChoice(), "text/html", "UTF-8", "");
			holder.tv_option4.setBackgroundColor(0x00000000);
			holder.tv_option4.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
			holder.tv_option4.setWebViewClient(new WebViewClient() {
				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
				}
			});
		}
		else if(size==0){
			holder.rl_question1.setVisibility(View.GONE);
			holder.rl_question2.setVisibility(View.GONE);
			holder.rl_question3.setVisibility(View.GONE);
			holder.rl_question4.setVisibility(View.GONE);
		}
		
		McqQuestionBean bean = list.get(position);
		
		holder.iv_option1_correct.setImageResource(R.drawable.rectangle_8);
		holder.iv_option2_correct.setImageResource(R.drawable.rectangle_8);
		holder.iv_option3_correct.setImageResource(R.drawable.rectangle_8);
		holder.iv_option4_correct.setImageResource(R.drawable.rectangle_8);
		
		// The checks run in order, and only the first choice whose pomrefid equals
		// getUserCorrectedOn gets group_7; the others get rectangle_8. The size guards keep get(i)
		// inside the list. For example, with three choices and userCorrectedOn equal to the second
		// choice's pomrefid, option 2 is marked. With no match, all four keep rectangle_8.
		if (bean.getChoices().size() > 0 && (bean.getUserCorrectedOn() == bean
				.getChoices().get(0).getPomrefid())) {
			
			holder.iv_option1_correct.setImageResource(R.drawable.group_7);
			holder.iv_option2_correct.setImageResource(R.drawable.rectangle_8);
			holder.iv_option3_correct.setImageResource(R.drawable.rectangle_8);
			holder.iv_option4_correct.setImageResource(R.drawable.rectangle_8);
			
			
		} else if (bean.getChoices().size() > 1 && bean.getUserCorrectedOn() == bean
				.getChoices().get(1).getPomrefid()) {
			
			holder.iv_option2_correct.setImageResource(R.drawable.group_7);
			holder.iv_option1_correct.setImageResource(R.drawable.rectangle_8);
			holder.iv_option3_correct.setImageResource(R.drawable.rectangle_8);
			holder.iv_option4_correct.setImageResource(R.drawable.rectangle_8);
			
		} else if (bean.getChoices().size() > 2 && bean.getUserCorrectedOn() == bean
				.getChoices().get(2).getPomrefid()) {
			
			holder.iv_option3_correct.setImageResource(R.drawable.group_7);
			holder.iv_option1_correct.setImageResource(R.drawable.rectangle_8);
			holder.iv_option2_correct.setImageResource(R.drawable.rectangle_8);
			holder.iv_option4_correct.setImageResource(R.drawable.rectangle_8);
			
		} else if (bean.getChoices().size() > 3 && bean.getUserCorrectedOn() == bean
				.getChoices().get(3).getPomrefid()) {
			
			holder.iv_option4_correct.setImageResource(R.drawable.group_7);
			holder.iv_option1_correct.setImageResource(R.drawable.rectangle_8);
			holder.iv_option2_correct.setImageResource(R.drawable.rectangle_8);
			holder.iv_option3_correct.setImageResource(R.drawable.rectangle_8);
			
		}
		
		
		// The row position is stored in the tag, so the listener reads it from the clicked view
		// when the tap happens. When a row is recycled, this line overwrites the tag with the new
		// position.
		holder.rl_question1.setTag(position);
		holder.rl_question1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// The tag was set from an int and is read back through its string form. The
				// position and the first choice's pomrefid then go to PostTestActivity. The cast
				// throws ClassCastException if ctx is any other kind of Context.
				int postion_of_clicked = Integer.parseInt(v.getTag().toString());
				
				((PostTestActivity) ctx).updateUsercorrectedON(postion_of_clicked, list.get(postion_of_clicked).getChoices().get(0).getPomrefid());
			}
		});
		
		holder.rl_question2.setTag(position);
		// Same as option 1, but it sends the second choice's pomrefid. A row hidden with GONE gets
		// no taps, so a short choice list never reaches a missing index from here.
		holder.rl_question2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				int postion_of_clicked = Integer.parseInt(v.getTag().toString());
				
				((PostTestActivity) ctx).updateUsercorrectedON(postion_of_clicked, list.get(postion_of_clicked).getChoices().get(1).getPomrefid());
				
			}
		});
		
		holder.rl_question3.setTag(position);
		// Sends the third choice's pomrefid for the position stored in the tag.
		holder.rl_question3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				int postion_of_clicked = Integer.parseInt(v.getTag().toString());
				
				((PostTestActivity) ctx).updateUsercorrectedON(postion_of_clicked, list.get(postion_of_clicked).getChoices().get(2).getPomrefid());
				
			}
		});
		
		holder.rl_question4.setTag(position);
		// Sends the fourth choice's pomrefid for the position stored in the tag.
		holder.rl_question4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				int postion_of_clicked = Integer.parseInt(v.getTag().toString());
				
				((PostTestActivity) ctx).updateUsercorrectedON(postion_of_clicked, list.get(postion_of_clicked).getChoices().get(3).getPomrefid());
				
				
			}
		});
		
		// Sets the same holder that fresh rows already carry, so the tag stays tied to this row's
		// views.
		view.setTag(holder);
	
		return view;
	}
	
	/**
	 * Replaces the backing list reference and asks the attached list view to redraw. From then on,
	 * getCount and getView read the new list.
	 */
	public void update(ArrayList<McqQuestionBean> list) {
		this.list = list;
		notifyDataSetChanged();
		
		
	}
	/**
	 * Caches one row's child views. It is stored as that row's tag, so recycled rows skip the
	 * findViewById lookups.
	 */
	private class ViewHolder{
		
		TextView tv_question_title, tv_solution, tv_module_completed_or_not_text, tv_weight;
		WebView tv_explanation;
		RelativeLayout bottomLayout, optionLayout, rl_question1, rl_question2, rl_question3, rl_question4, parentRelative;
		View line;
		CardView cardView;
		ImageView iv_completed_tick, iv_questionImage, iv_option1_correct, iv_option2_correct, iv_option3_correct, iv_option4_correct;
		LinearLayout downArrowOnTop;
		
		WebView tv_question, tv_option1, tv_option2, tv_option3, tv_option4;
		
	}
}
