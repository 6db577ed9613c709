package com.zalvilin.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvilin.classes.Singleton;
import com.zalvilin.learning.BaseHomeActivity;
import com.zalvilin.learning.R;

/**
 * A user's profile picture at full size, with the user's name and school under it. The wall
 * screens push it when a post's author has no dashboard to open.
 */
public class UserProfileImageFragment extends BaseFragment {

    /**
     * Read from the arguments in onCreate, which the framework keeps, so the values survive
     * recreation; any value missing from the arguments stays null.
     */
    private String imageUrl;
    private String userName;
    private String schoolName;

    public static UserProfileImageFragment newInstance(String imageUrl, String userName, String schoolName) {
        UserProfileImageFragment fragment = new UserProfileImageFragment();
        Bundle args = new Bundle();
        args.putString("imageUrl", imageUrl);
        args.putString("userName", userName);
        args.putString("schoolName", schoolName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            imageUrl = getArguments().getString("imageUrl");
            userName = getArguments().getString("userName");
            schoolName = getArguments().getString("schoolName");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_profile_image, container, false);
        ImageView picture = (ImageView) view.findViewById(R.id.iv_user_profile_image_picture);
        TextView name = (TextView) view.findViewById(R.id.tv_user_profile_image_name);
        TextView school = (TextView) view.findViewById(R.id.tv_user_profile_image_school);
        // A null name shows as empty text.
        name.setText(userName == null ? "" : userName);
        // A blank school hides the row, so no empty line sits under the name.
        if (schoolName == null || schoolName.trim().equalsIgnoreCase("")) {
            school.setVisibility(View.GONE);
        } else {
            school.setText(schoolName);
        }
        // One placeholder is used for a blank URL, while loading and on error, so all three cases
        // look the same.
        if (imageUrl != null && !imageUrl.trim().equalsIgnoreCase("")) {
            Singleton.getReferenceProvider(getActivity()).getPicasso(getActivity()).load(imageUrl)
                    .placeholder(R.drawable.base_home_screen_profile_placeholder)
                    .error(R.drawable.base_home_screen_profile_placeholder).into(picture);
        } else {
            picture.setImageResource(R.drawable.base_home_screen_profile_placeholder);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on every resume, so the title comes back after a screen pushed on top is popped.
        if (getActivity() instanceof BaseHomeActivity) {
            ((BaseHomeActivity) getActivity()).updateToolbarTitle(getResources().getString(R.string.user_profile_image_title));
        }
    }
}
