/*
 * Shows a fixed directory of service phone numbers as an expandable list with seven categories,
 * plus back and home buttons in the title bar. All data lives in static fields that a static
 * initializer fills once when the class loads. typeList sets the group order and supplies the keys
 * for data, and typeImage is read by the same group index, so the three must stay aligned. The
 * inner adapter turns a group position into a category label, then into that label's row array,
 * each time a row is drawn. Ads load only when they have not been removed, and lifecycle calls are
 * passed on to MobclickAgent.
 */
package com.drameria.keniusecondclock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirerio.sdk.GHView;
import com.drameria.keniusecondclock.utils.ConstantUtil;
import com.mobclick.android.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own click listener, and onClick tells the two title buttons apart by view
 * id.
 */
public class CompanyPhoneActivity extends Activity implements View.OnClickListener{
	private ExpandableListView expandableList;
	private ImageView titleBack;
	private ImageView titleHome;
	private GHView ghView;
	
	/**
	 * Maps each category label to its rows, where each row is {number, display name}. It is
	 * static, so every instance of the activity shares one copy.
	 */
	private static Map<String,String[][]> data = new HashMap<String,String[][]>();
	
	/**
	 * Indexed by group position, not by label, so it needs at least as many entries as typeList
	 * (seven each). A shorter array makes getGroupView throw for the last groups.
	 */
	private static int[] typeImage = new int[]{
		R.drawable.shenghuo,
		R.drawable.yinhang,
		R.drawable.yunyingshang,
		R.drawable.kuaidi,
		R.drawable.tousuzixun,
		R.drawable.hangkong,
		R.drawable.phone_more
	};
	
	/**
	 * Row order here is the order the children appear in under the group. Index 0 is shown as the
	 * phone number and index 1 as the name.
	 */
	private static String[][] phoneArray1 = new String[][]{
		{"110","匪警"},
		{"112","电话报障"},
		{"114","查号台"},
		{"119","火警"},
		{"120","急救中心"},
		{"122","交通事故报警"},
		{"999","红十字会急救台"},
		{"12117","报时服务"},
		{"12121","天气预报"},
		{"12580","中国移动综合信息服务"},
		{"118114","中国电信号码百事通"},
		{"4008517517","麦当劳麦乐送"},
		{"4008823823","肯德基宅急送"},
		{"4008123123","必胜客宅急送"}
	};
	
	/**
	 * Child ids are positions, not numbers, so a number that appears in two rows is shown as two
	 * separate children.
	 */
	private static String[][] phoneArray2 = new String[][]{
		{"95566","中国银行"},
		{"4006695566","中行信用卡专线"},
		{"95588","工商银行"},
		{"4006695588","工行贵宾服务专线"},
		{"95533","建设银行"},
		{"4008200588","建行境内信用卡专线"},
		{"+862138690588","建行境外信用卡专线"},
		{"95555","招商银行"},
		{"8675584391000","招行境外服务热线一"},
		{"8675584391999","招行境外服务热线二"},
		{"4008205555","招行信用卡服务热线"},
		{"8008308855","企业年金服务热线"},
		{"4008895555","金葵花贵宾服务专线"},
		{"4006895555","钻石贵宾服务专线"},
		{"4006695555","私人银行服务专线"},
		{"1065795555","信用卡短信中心"},
		{"1065502010095555","招行联通卡短信中心"},
		{"95559","交通银行"},
		{"95599","农业银行"},
		{"95561","兴业银行"},
		{"95568","民生银行"},
		{"4008695568","民生银行小微金融服务"},
		{"4006895568","民生银行对公专线"},
		{"95501","深圳发展银行"},
		{"4006695501","深发展银行信用卡热线"},
		{"95595","光大银行"},
		{"95508","广发银行"},
		{"4008308003","广发银行客服热线"},
		{"95508","广发银行信用卡热线"},
		{"95528","浦发银行"},
		{"8008208788","浦发银行信用卡热线"},
		{"95558","中信银行"},
		{"4008895558","中信银行信用卡中心"},
		{"4006699999","平安银行"},
		{"02038801267","花旗银行"},
		{"8008301880","花旗电话银行"},
		{"(8621}28963663","花旗传真指令服务"},
		{"8008208878","汇丰银行运筹理财服务（境内）"},
		{"4008208878","汇丰银行运筹理财服务（境外1）"},
		{"2138888878","汇丰银行运筹理财服务（境外2）"},
		{"8008302880","汇丰银行个人金融业务与服务咨询（境内）"},
		{"2083918133","汇丰银行个人金融业务与服务咨询（境外）"},
		{"8008208828","汇丰银行卓越理财服务（境内）"},
		{"4008208828","汇丰银行卓越理财服务（境外1）"},
		{"2138888828","汇丰银行卓越理财服务（境外2）"},
		{"4008826688","汇丰银行公司业务一般咨询"},
		{"95577","华夏银行"},
		{"95580","邮政储蓄"},
		{"4008895580","邮政储蓄信用卡"},
		{"95516","中国银联"},
		{"96198","北京农村商业银行1"},
		{"4008896198","北京农村商业银行2"},
		{"4006696198","北京农村商业银行3"},
		{"95526","北京银行"},
		{"4006601169","北京银行信用卡中心"},
		{"960296","天津银行"},
		{"962528","宁波银行"},
		{"96528","宁波银行"},
		{"021962888","上海银行上海热线"},
		{"057487312088","上海银行宁波热线"},
		{"02586896789","上海银行南京热线"},
		{"057187706789","上海银行杭州热线"},
		{"02258586789","上海银行天津热线"},
		{"02883336789","上海银行成都热线"},
		{"0755962888","上海银行深圳热线"},
		{"01066116789","上海银行北京热线"},
		{"051266962888","上海银行苏州热线"},
		{"862166614500","上海银行境外热线"},
		{"4008896400","南京银行"},
		{"96400","南京银行（江苏）"},
		{"4008888400","上海证券交易所"},
		{"95511","平安人寿"},
		{"95500","太平洋保险"},
		{"95509","华泰保险"},
		{"95505","天安保险"},
		{"95519","中国人寿"},
		{"95589","太平人寿"},
		{"95522","泰康人寿"},
		{"95567","新华人寿"},
		{"95515","合众人寿"},
		{"95596","民生人寿"},
		{"95105768","海康人寿"},
		{"95518","中国人保"},
		{"95502","永安财险"},
		{"95590","大地财险"},
		{"95569","安邦财险"},
		{"95585","中华联合财险"},
		{"95512","平安产险"},
		{"95510","阳光保险"}
	};
	
	private static String[][] phoneArray3 = new String[][]{
		{"10086","中国移动客服"},
		{"13800138000","中国移动充值"},
		{"10010","中国联通客服"},
		{"10060","中国联通客服"},
		{"10011","中国联通充值"},
		{"10015","中国联通投诉"},
		{"116114","中国联通电话导航"},
		{"1013088","中国联通充值"},
		{"1013089","中国联通话费查询"},
		{"10000","中国电信客服"},
		{"11888","中国电信充值"},
		{"10050","中国铁通客服"},
		{"10070","中国卫通客服"},
		{"12520","飞信"}
	};
	
	private static String[][] phoneArray4 = new String[][]{
		{"11185","中国邮政"},
		{"4008861888","联邦快递"},
		{"4008209868","TNT快递"},
		{"4008208388","UPS快运"},
		{"4008111111","顺丰速运"},
		{"4008108000","DHL快运"},
		{"4006789000","宅急送"},
		{"95572","中铁快运"}
	};
	
	private static String[][] phoneArray5 = new String[][]{
		{"160","信息咨询服务"},
		{"12315","消费者投诉"},
		{"11185","中国邮政业务咨询"},
		{"12321","不良信息举报中心"},
		{"12348","法律服务"},
		{"95598","供电服务"},
		{"12369","环保投诉"},
		{"12365","质量监督"},
		{"12358","价格举报"},
		{"12366","纳税服务"},
		{"12345","市长专线"},
		{"12333","劳动保障政策咨询"},
		{"12320","公共卫生公益热线"},
		{"12319","城建服务"},
		{"12318","文化市场综合执法"},
		{"12312","保护知识产权举报"},
		{"96118","旅游投诉"},
		{"96178","廉政投诉"},
		{"96310","城管执法"},
		{"96100","民政服务"},
		{"96102","国税局偷税漏税举报"},
		{"12380","中共组织部专用举报"}
	};
	
	private static String[][] phoneArray6 = new String[][]{
		{"4008206666","携程网"},
		{"4006885588","e龙网"},
		{"4007997997","同程网"},
		{"4006640066","芒果网"},
		{"4006767038","易游天下"},
		{"4006869999","阳光旅行网"},
		{"4008108080","中国票务网"},
		{"4008883721","actrip雅程"},
		{"4008189588","9588旅行网"},
		{"4008840086","中青旅"},
		{"4008116666","中国旅行社"},
		{"4007051766","51766旅游网"},
		{"4008100999","国航全球服务热线"},
		{"4008986999","国航全球订票热线"},
		{"4006100666","国航会员服务热线"},
		{"95530","东方航空服务热线"},
		{"95808","东方航空旅客投诉"},
		{"95539","南航销售服务热线"},
		{"4006695539","南航直销服务热线"},
		{"8689866709315","南航国内订票查询热线"},
		{"8008768999","南航国际订票查询热线"},
		{"86898950718","海南航空投诉热线"},
		{"4006096777","山东航空服务热线"},
		{"10105858","上海航空服务热线"},
		{"95080","深圳航空服务热线"},
		{"4008808666","深圳航空会员热线"},
		{"4008300999","四川航空服务热线"},
		{"95557","厦门航空客服热线"},
		{"4008206222","春秋航空服务热线"},
		{"4006100099","中国联航服务热线1"},
		{"8008100099","中国联航服务热线2"},
		{"95071950","祥鹏航空服务热线"},
		{"4006503538","金鹿航空服务热线1"},
		{"95071999","首都航空订票专线"}
	};
	
	/**
	 * The adapter treats this row like any other, so its first element is also shown after the
	 * phone-number prefix.
	 */
	private static String[][] phoneArray7 = new String[][]{
		{"敬请期待...","更多电话号码收集中"}
	};
	
	/**
	 * List order is group order, and each entry is also a key into data. Labels must therefore be
	 * unique: a repeated label would overwrite the map entry, and both groups would show the same
	 * rows.
	 */
	private static List<String> typeList = new ArrayList<String>();
	
	static{
		// Runs once at class load, before any onCreate, so the adapter always sees fully populated
		// data.
		typeList.add("生活常用");
		typeList.add("银证保险");
		typeList.add("运营商");
		typeList.add("快递服务");
		typeList.add("投诉咨询");
		typeList.add("航空票务");
		typeList.add("更多电话号码");
		// Keys are read back from typeList rather than retyped, so each map key matches its group
		// label exactly and data.get never returns null for a listed group.
		data.put(typeList.get(0),phoneArray1);
		data.put(typeList.get(1),phoneArray2);
		data.put(typeList.get(2),phoneArray3);
		data.put(typeList.get(3),phoneArray4);
		data.put(typeList.get(4),phoneArray5);
		data.put(typeList.get(5),phoneArray6);
		data.put(typeList.get(6),phoneArray7);
	}
    
    @Override  
    protected void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);
        setContentView(R.layout.compay_phone_list);
        // The ad view is only looked up and started when ads have not been removed. Otherwise
        // ghView stays null, so any later use must check it.
        if(!ConstantUtil.IS_REMOVE_AD_SUCCESS){
            ghView = (GHView)findViewById( R.id.ghview );
            ghView.setAdUnitId( "YOUR_AD_UNIT_ID" );
            ghView.startLoadAd();
        }
        titleBack = (ImageView)findViewById(R.id.title_back);
        titleHome = (ImageView)findViewById(R.id.title_home);
        titleBack.setOnClickListener(this);
        titleHome.setOnClickListener(this);
        
        expandableList = (ExpandableListView) findViewById(R.id.expandable_list);
        expandableList.setCacheColorHint(0x00000000); //透明的缓存背景色
        // The activity is passed as the Context, and the adapter uses it only to get its
        // LayoutInflater.
        expandableList.setAdapter(new MyExpandableListAdapter(this));
        // Returning false reports the child click as not handled, so the list's default handling
        // still applies.
        expandableList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {   
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,int groupPosition, int childPosition, long id) {
				return false;
			}
		});
        MobclickAgent.onError( this );
    }
    
    /**
     * onResume and onPause each forward to MobclickAgent, and they must stay paired so every
     * resume has a matching pause.
     */
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    
 	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.title_back:
				finish();
				break;
			case R.id.title_home:
				// FLAG_ACTIVITY_CLEAR_TOP makes the system finish the activities above an existing
				// MainActivity in the task, including this one, instead of stacking another copy
				// on top.
				Intent intent = new Intent(getApplicationContext(),MainActivity.class);
                intent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
                startActivity(intent);
				break;
		}		
	}
 	
    /**
     * The holders cache the child views found once per inflated row and are stored in the row's
     * tag, so recycled rows skip findViewById.
     */
    class GroupViewHolder {
		TextView textView;
		ImageView typeImage;
		ImageView arrowImage;
	}
	
	class ChildGroupViewHolder {
		TextView companyName;
		TextView phoneNumber;
	}
    
    /**
     * Groups come from typeList and children come from data. Every lookup goes position to label
     * to array, with nothing cached apart from the inflater.
     */
    private class MyExpandableListAdapter extends BaseExpandableListAdapter {
		private LayoutInflater mInflater;
		private Map<String, String[]> provices = null;

		public MyExpandableListAdapter(Context ctx) {
			mInflater = LayoutInflater.from(ctx);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			// Returns the whole {number, name} row, not a single string.
			return data.get(typeList.get(groupPosition))[childPosition];
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			// The position is unique within a group. It is stable because the static arrays never
			// change while the app runs, which is what hasStableIds relies on.
			return childPosition;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// Example: group 3 gives the fourth label, which maps to phoneArray4, so the result is
			// 8.
			return data.get(typeList.get(groupPosition)).length;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			ChildGroupViewHolder viewHolder;
			// A recycled convertView must have come from this method's inflate, because its tag is
			// cast to ChildGroupViewHolder. It is inflated with a null parent, so no layout params
			// from the parent are applied.
			if (convertView == null) {
				viewHolder = new ChildGroupViewHolder();
				convertView = mInflater.inflate(R.layout.company_group_child_item, null);
				viewHolder.companyName = (TextView)convertView.findViewById(R.id.company_name);
				viewHolder.phoneNumber = (TextView)convertView.findViewById(R.id.phone_number);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ChildGroupViewHolder)convertView.getTag();
			}
			// Example: groupPosition 2, childPosition 0 selects phoneArray3[0]. The name field
			// shows element [1], and the number field shows the prefix followed by "10086".
			String[][] phones =  data.get(typeList.get(groupPosition));
			viewHolder.companyName.setText(phones[childPosition][1]);
			viewHolder.phoneNumber.setText("电话号码：" + phones[childPosition][0]);
			return convertView;
		}

		@Override
		public Object getGroup(int groupPosition) {
			return typeList.get(groupPosition);
		}

		@Override
		public int getGroupCount() {
			return typeList.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,View convertView, ViewGroup parent) {
			GroupViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new GroupViewHolder();
				convertView = mInflater.inflate(R.layout.company_group_item, null);
				viewHolder.textView = (TextView)convertView.findViewById(R.id.type_name);
				viewHolder.typeImage = (ImageView) convertView.findViewById(R.id.phone_type_image);
				viewHolder.arrowImage = (ImageView) convertView.findViewById(R.id.arrow_image);
				convertView.setTag(viewHolder);
			} else {
				viewHolder =  (GroupViewHolder) convertView.getTag();
			}
			viewHolder.textView.setText(typeList.get(groupPosition));
			// The icon is set on every call, because a recycled row may still show the arrow from
			// a group in the other state.
			if (!isExpanded) {
				viewHolder.arrowImage.setImageResource(R.drawable.right_arrow);
			} else {
				viewHolder.arrowImage.setImageResource(R.drawable.down_arrow);
			}
			// The image is looked up by position, which only matches the label because typeImage
			// and typeList list the categories in the same order.
			viewHolder.typeImage.setImageResource(typeImage[groupPosition]);
			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			// Returning true for every child lets taps reach the OnChildClickListener set in
			// onCreate.
			return true;
		}

		@Override
		public boolean hasStableIds() {
			// This is valid because ids equal positions and the static data is never changed at
			// runtime.
			return true;
		}

	}
}
