/*
 * Checks CompanyPhoneActivity's expandable directory. There are seven category rows in a fixed
 * order, each with its icon and a right arrow. Once the first group expands it shows a down arrow
 * and its numbers below it, and after collapsing the next category is back in second place. Views
 * are read from the list's children after idling the main looper, so positions are on-screen rows,
 * not adapter indices.
 */
package com.drameria.keniusecondclock;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The phone directory job: seven categories, each with its icon, expanding to its numbers.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneDirectoryTest {

	/**
	 * Reads which drawable resource the ImageView was built from through its Robolectric shadow,
	 * so icons compare as resource ids.
	 */
	private static int imageOf(View row, int id) {
		return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private static String textOf(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void categoriesListInOrderAndExpandToTheirNumbers() {
		CompanyPhoneActivity activity = Robolectric.buildActivity(CompanyPhoneActivity.class).setup().get();
		ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.expandable_list);
		// Runs pending main-thread work so the rows exist before getChildAt reads them.
		shadowOf(Looper.getMainLooper()).idle();

		String[] names = { "生活常用", "银证保险", "运营商", "快递服务", "投诉咨询", "航空票务", "更多电话号码" };
		int[] icons = { R.drawable.shenghuo, R.drawable.yinhang, R.drawable.yunyingshang, R.drawable.kuaidi,
				R.drawable.tousuzixun, R.drawable.hangkong, R.drawable.phone_more };
		assertEquals(names.length, list.getExpandableListAdapter().getGroupCount());
		for (int i = 0; i < names.length; i++) {
			View group = list.getChildAt(i);
			assertEquals(names[i], textOf(group, R.id.type_name));
			assertEquals(icons[i], imageOf(group, R.id.phone_type_image));
			assertEquals(R.drawable.right_arrow, imageOf(group, R.id.arrow_image));
		}

		list.expandGroup(0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(R.drawable.down_arrow, imageOf(list.getChildAt(0), R.id.arrow_image));
		// Child row 1 is the first number of group 0, because row 0 is the expanded group itself;
		// row 4 is its fourth number.
		assertEquals("匪警", textOf(list.getChildAt(1), R.id.company_name));
		assertEquals("电话号码：110", textOf(list.getChildAt(1), R.id.phone_number));
		assertEquals("火警", textOf(list.getChildAt(4), R.id.company_name));

		list.collapseGroup(0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(R.drawable.right_arrow, imageOf(list.getChildAt(0), R.id.arrow_image));
		// Collapsed again, row 1 is the second category once more.
		assertEquals("银证保险", textOf(list.getChildAt(1), R.id.type_name));
	}
}
