package com.dalnotia.golfshot2.aa.view.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalnotia.golfshot2.R;

/**
 * One page of the registration pager: a title over an image.
 */
public class ContentFragment extends BaseFragment {

  private static final String TITLE = "title";
  private static final String IMAGE = "image";

  public static ContentFragment newInstance(int titleResId, int imageResId) {
    ContentFragment fragment = new ContentFragment();
    Bundle args = new Bundle();
    args.putInt(TITLE, titleResId);
    args.putInt(IMAGE, imageResId);
    fragment.setArguments(args);
    return fragment;
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout._fragment_registration_content, container, false);
    ((TextView) view.findViewById(R.id.registration_content_title)).setText(requireArguments().getInt(TITLE));
    ((ImageView) view.findViewById(R.id.registration_content_image)).setImageResource(requireArguments().getInt(IMAGE));
    return view;
  }
}
