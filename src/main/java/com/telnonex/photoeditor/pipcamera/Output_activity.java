/*
 * Hosts two fragment tabs in a ViewPager linked to a TabLayout, a BlurPhotoFragment titled "Blur
 * Image" and a RecentPhotosFragment titled "Shape Blur Image". onCreate fills the adapter's lists,
 * attaches the adapter, links the tabs and then selects the page given by the "tab" extra. The
 * back button opens MainActivity and finishes this activity. Each resume asks the adapter to
 * refresh.
 */
package com.telnonex.photoeditor.pipcamera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import app.gallery.BlurPhotoFragment;
import app.gallery.RecentPhotosFragment;

import java.util.ArrayList;

public class Output_activity extends AppCompatActivity {
    public static boolean statusFlag = false;

    public ViewPager viewPager;

    public TabLayout tabLayout;
    /**
     * Static reference set to the latest instance in onCreate; it keeps that activity reachable
     * from static code until it is replaced.
     */
    public static Activity activity;

    public TabPagerAdapter tabPagerAdapter;
    public ImageButton btnBack;

    /**
     * Pages come from two parallel lists, in which index i of fragments pairs with index i of
     * titles. Each fragment added must get a title at the same index, or getPageTitle throws an
     * IndexOutOfBoundsException.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {
        public ArrayList<Fragment> fragments;

        public ArrayList<String> titles;

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
            this.fragments = new ArrayList<>();
            this.titles = new ArrayList<>();
        }


        public int getCount() {
            return this.fragments.size();
        }

        public Fragment getItem(int position) {
            return this.fragments.get(position);
        }

        public CharSequence getPageTitle(int position) {
            return this.titles.get(position);
        }
    }

    public class PageChangeListener implements ViewPager.OnPageChangeListener {
        public PageChangeListener() {
        }

        public void onPageSelected(int position) {

        }
        public void onPageScrollStateChanged(int state) {
        }
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_output_activity);
        activity=this;

        this.viewPager = (ViewPager) findViewById(R.id.viewpager);
        this.tabLayout = (TabLayout) findViewById(R.id.sliding_tabs);

        Bundle bundle = getIntent().getExtras();
        // Without extras, page 0 ("Blur Image") opens; a "tab" value of 1 opens "Shape Blur
        // Image". A missing key inside a present bundle also yields 0.
        int page = bundle!= null ? bundle.getInt("tab") : 0;

        this.btnBack = (ImageButton) findViewById(R.id.btn_back);
        this.btnBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(Output_activity.this, MainActivity.class);
                Output_activity.this.startActivity(intent);
                Output_activity.this.finish();
            }
        });

        this.tabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager());

        BlurPhotoFragment blurImageFragment = new BlurPhotoFragment();
        this.tabPagerAdapter.fragments.add(blurImageFragment);
        this.tabPagerAdapter.titles.add("Blur Image");


        RecentPhotosFragment shapeBlurImageFragment = new RecentPhotosFragment();
        this.tabPagerAdapter.fragments.add(shapeBlurImageFragment);
        this.tabPagerAdapter.titles.add("Shape Blur Image");



        // The adapter is attached after both pages are added, so the pager sees a count of 2 at
        // once.
        this.viewPager.setAdapter(this.tabPagerAdapter);
        // The tabs take their labels from getPageTitle, so this must follow setAdapter.
        this.tabLayout.setupWithViewPager(this.viewPager);
        // Runs after the adapter is attached, because the pager needs a count before it can select
        // a page.
        this.viewPager.setCurrentItem(page);
        this.viewPager.setOnPageChangeListener(new PageChangeListener());
    }

    public void onResume() {

        // Runs before super.onResume, so the pager and the tab strip read the adapter's count and
        // titles again each time the activity returns.
        this.viewPager.getAdapter().notifyDataSetChanged();
        super.onResume();
    }
}
