package bramevel.parenting;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * Page count defaults to four, matching the four slides MyFragment fills. Larger counts produce
 * pages with empty layouts.
 */
public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
	int PAGE_COUNT = 4;

	public MyFragmentPagerAdapter(FragmentManager fragmentManager) {
		super(fragmentManager);
	}

	public MyFragmentPagerAdapter(FragmentManager fragmentManager, int PAGE) {
		super(fragmentManager);
		PAGE_COUNT = PAGE;
	}

	@Override
	public Fragment getItem(int position) {
		// Create fragment object
		MyFragment fragment = new MyFragment();

		// Insert current page number of ViewPager to Bundle for use inside
		// fragment
		Bundle data = new Bundle();
		// Key must match the one MyFragment.onCreate reads.
		data.putInt("current_page", position);

		// Set Bundle as arguments for fragment object
		fragment.setArguments(data);

		return fragment;
	}

	@Override
	public int getCount() {
		// Return how many pages we have inside ViewPager
		return PAGE_COUNT;
	}
}
