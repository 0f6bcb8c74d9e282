/*
 * Runs a two-page intro pager in which tapping the image on either page opens MainActivity and
 * closes the intro. Each page is inflated from view_guide_pager, and its image is taken from
 * pageImages by position.
 */
package com.nordetix.uylkg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nordetix.uylkg.R;

public class GuideActivity extends BaseActivity {
	private ViewPager viewPager;
	int[] pageImages = new int[] { R.drawable.intro_1, R.drawable.intro_2,
			R.drawable.intro_3, R.drawable.intro_4, R.drawable.intro_5,
			R.drawable.intro_6, R.drawable.intro_7, };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		setupViewPager();
	}

	private void setupViewPager() {
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		PagerAdapter adapter = new PagerAdapter() {
			@Override
			public boolean isViewFromObject(View view, Object obj) {
				// instantiateItem returns the page view itself, so identity is enough to match a
				// page to its view.
				return view == obj;
			}

			@Override
			public int getCount() {
				// Only the first two entries of pageImages are ever displayed.
				return 2;
			}

			@Override
			public Object instantiateItem(ViewGroup pager, int position) {
				View childView = View.inflate(GuideActivity.this,
						R.layout.view_guide_pager, null);
				ImageView pageImage = (ImageView) childView
						.findViewById(R.id.page_image);
				pageImage.setImageResource(pageImages[position]);
				// The second page hides its text and the line beside it, leaving only the image.
				if (position == 1) {
					childView.findViewById(R.id.page_text).setVisibility(
							View.GONE);
					childView.findViewById(R.id.text_line).setVisibility(
							View.GONE);
				}
				pageImage.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						startActivity(new Intent(GuideActivity.this,
								MainActivity.class));
						GuideActivity.this.finish();
					}
				});
				pager.addView(childView, 0);
				return childView;
			}

			@Override
			public void destroyItem(ViewGroup pager, int position, Object view) {
				pager.removeView((View) view);
			}
		};
		viewPager.setAdapter(adapter);
	}

}
