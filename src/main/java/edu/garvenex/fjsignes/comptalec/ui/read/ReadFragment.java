package edu.garvenex.fjsignes.comptalec.ui.read;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import edu.garvenex.fjsignes.comptalec.R;
import edu.garvenex.fjsignes.comptalec.core_lib.util.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * The reading screen: the nested fragments as tabs. Without an "abonatnumber" argument it walks
 * the route (reading, issue, location); with one it shows that subscriber alone (reading, issue).
 * The tab that is shown reloads the current item, so it follows the moves made in the others.
 */
public class ReadFragment extends Fragment {

    private final List<Fragment> pages = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    public static ReadFragment newInstance(String abonatnumber) {
        ReadFragment fragment = new ReadFragment();
        Bundle args = new Bundle();
        args.putString(Constants.ARG_ABONAT_NUMBER, abonatnumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_read, container, false);
        ViewPager viewPager = view.findViewById(R.id.viewpager);
        TabLayout tabs = view.findViewById(R.id.tabs);

        if (pages.isEmpty()) {
            Bundle args = getArguments();
            addPage(new ReadingInfoFragment(), args, R.string.tab_reading);
            addPage(new IssueFragment(), args, R.string.tab_issue);
            if (args == null)
                addPage(new LocationInfoFragment(), null, R.string.tab_location);
        }

        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages.get(position);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // After a recreation the child manager hands back its own instances.
                Fragment fragment = (Fragment) super.instantiateItem(container, position);
                pages.set(position, fragment);
                return fragment;
            }

            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }
        });
        viewPager.setOffscreenPageLimit(pages.size());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                ((ReadFragmentBase) pages.get(position)).reloadCurrentItem();
            }
        });

        tabs.setupWithViewPager(viewPager);
        tabs.setTabTextColors(Color.parseColor(Constants.TAB_TEXT_COLOR), Color.parseColor(Constants.TAB_TEXT_COLOR));
        return view;
    }

    private void addPage(Fragment fragment, Bundle args, int title) {
        fragment.setArguments(args);
        pages.add(fragment);
        titles.add(getString(title));
    }
}
