/*
 * Shows a non-clickable list of device facts: model, storage, SDK and OS versions, display, CPU,
 * SIM and network details, then battery details. Every row is a map with the keys
 * "phone_info_name" and "phone_info_value", kept in the shared list data, and a blank value marks
 * the row as a section title. onResume rebuilds the list through initData and registers a battery
 * receiver. That receiver appends the battery rows, attaches a new SystemInfoAdapter and then
 * unregisters itself. The title buttons either close the page or jump back to MainActivity.
 */
package com.drameria.keniusecondclock;

import android.app.ListActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirerio.sdk.GHView;
import com.drameria.keniusecondclock.utils.ConstantUtil;
import com.drameria.keniusecondclock.utils.InformationUtil;
import com.mobclick.android.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SystemInfoActivity   extends ListActivity implements OnClickListener{
	private ImageView titleBack; //返回按钮
	private ImageView titleHome; //主页按钮
	/**
	 * Shared by initData, the battery receiver and the adapter. Rows are shown in the order they
	 * were appended.
	 */
	private List<Map<String, String>> data = null; //页面内容
	private InformationUtil infoUtil = null;  //系统参数管理
	/**
	 * The SIM state integer from TelephonyManager is used directly as an index, so this resource
	 * array must hold an entry for each state value, in constant order.
	 */
	private String[] simState; //SIM卡状态
	/**
	 * Indexed by getPhoneType() the same way, so the array order must match the PHONE_TYPE
	 * constants.
	 */
	private String[] phoneType; //当前手机的类型
	private TelephonyManager tm;
	private GHView ghView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.system_info_list);
		
		// Ads load only when the ad-removal flag is false; otherwise ghView stays null and must
		// not be used.
		if (!ConstantUtil.IS_REMOVE_AD_SUCCESS) { 
			ghView = (GHView)findViewById(R.id.ghview);
			ghView.setAdUnitId("YOUR_AD_UNIT_ID");
			ghView.startLoadAd();
		}
		
		//存放标题信息
		titleBack = (ImageView)findViewById(R.id.title_back); //返回按钮
		titleHome = (ImageView)findViewById(R.id.title_home); //主页按钮
		
		titleBack.setOnClickListener(this);
		titleHome.setOnClickListener(this);
		
		//系统参数管理
		infoUtil = new InformationUtil(this);
		MobclickAgent.onError(this);
	}

	/**
	 * 初始化数据
	 */
	private void initData(){
		// A fresh list is made on every call. Header rows put "" as the value so that the adapter
		// draws them with the tip layout.
		data = new ArrayList<Map<String,String>>();
		
		
		//设备型号
		Map<String,String> map = new HashMap<String,String>();
		map.put("phone_info_name", "手机型号");
		map.put("phone_info_value", "");
		data.add(map);
		
		map = new HashMap<String,String>();
		String phoneXH = android.os.Build.MODEL;
		map.put("phone_info_name", "手机型号");
		map.put("phone_info_value", phoneXH);
		data.add(map);
		
		//手机存储设备信息
		map = new HashMap<String,String>();
		map.put("phone_info_name", "手机存储设备信息");
		map.put("phone_info_value", "");
		data.add(map);
		
		map = new HashMap<String,String>();
		map.put("phone_info_name", "手机自带硬盘容量");
		// Both numbers come from infoUtil and are joined as "总共:<total>MB    可用:<free>MB", e.g.
		// "总共:512MB    可用:128MB".
		map.put("phone_info_value", "总共:" + infoUtil.getTotalInternalMemorySize() + "MB    可用:" + infoUtil.getAvailableInternalMemorySize() + "MB");
		data.add(map);
		
		map = new HashMap<String,String>();
		map.put("phone_info_name", "SD卡存储容量");
		map.put("phone_info_value", "总共:" + infoUtil.getTotalExternalMemorySize() + "MB    可用:" + infoUtil.getAvailableExternalMemorySize() + "MB");
		data.add(map);
		
		
		//手机软件信息
		map = new HashMap<String,String>();
		map.put("phone_info_name", "手机软件信息");
		map.put("phone_info_value", "");
		data.add(map);
		
		//SDK版本号
		String sdkVersion = android.os.Build.VERSION.SDK;//SDK版本
		map = new HashMap<String,String>();
		map.put("phone_info_name", "SDK版本");
		map.put("phone_info_value", sdkVersion);
		data.add(map);
		
		//操作系统版本号
		String osVersion = android.os.Build.VERSION.RELEASE;
		map = new HashMap<String,String>();
		map.put("phone_info_name", "操作系统版本");
		map.put("phone_info_value", osVersion);
		data.add(map);
		
		//手机显示器信息
		map = new HashMap<String,String>();
		map.put("phone_info_name", "手机显示器信息");
		map.put("phone_info_value", "");
		data.add(map);
		
		//获取手机显示器的详细数据
		List<Map<String,String>> phoneDisplayInfo = infoUtil.getDisplayMetrics();
		// Each display row is appended unchanged, so infoUtil must build it with the same two keys
		// or the adapter shows null text.
		Iterator<Map<String, String>> displayIterator = phoneDisplayInfo.iterator();
		while (displayIterator.hasNext()) {
			data.add(displayIterator.next());
		}
		
		//手机处理器信息
		map = new HashMap<String,String>();
		map.put("phone_info_name", "手机处理器信息");
		map.put("phone_info_value", "");
		data.add(map);
		
		//获取手机的处理器信息
		List<Map<String,String>> cpuInfo = infoUtil.getCpuInfo();
		// CPU rows are copied the same way, in the order getCpuInfo returns them.
		Iterator<Map<String, String>> cpuIterator = cpuInfo.iterator();
		while (cpuIterator.hasNext()) {
			data.add(cpuIterator.next());
		}
		
		//手机SIM卡信息
		map = new HashMap<String,String>();
		map.put("phone_info_name", "手机SIM卡信息");
		map.put("phone_info_value", "");
		data.add(map);
		
		// Loaded here rather than in onCreate; both arrays are used only below, as lookup tables.
		simState = getResources().getStringArray(R.array.simState);
		phoneType = getResources().getStringArray(R.array.phoneType);
		tm = (TelephonyManager)this.getSystemService(Context.TELEPHONY_SERVICE);
		//得到手机号码
		map = new HashMap<String,String>();
		// getLine1Number can return null or blank, and in that case no phone-number row is added
		// at all. The other SIM rows are always added, even with an empty value.
		if (tm.getLine1Number() != null && !"".equals(tm.getLine1Number().trim())) {
			map.put("phone_info_name", "手机号码");
			map.put("phone_info_value", tm.getLine1Number());
			data.add(map);
		}
		
		//得到SIM卡国别
		map = new HashMap<String,String>();
		map.put("phone_info_name", "SIM卡国别");
		// An empty country code makes this a blank value, which getView then draws as a
		// title-style row.
		map.put("phone_info_value", tm.getSimCountryIso());
		data.add(map);
		
		//得到SIM卡序列号
		map = new HashMap<String,String>();
		map.put("phone_info_name", "SIM序列号");
		map.put("phone_info_value", tm.getSimSerialNumber());
		data.add(map);
		
		//得到SIM卡状态
		String simStateName = simState[tm.getSimState()];
		map = new HashMap<String,String>();
		map.put("phone_info_name", "SIM卡状态");
		map.put("phone_info_value", simStateName);
		data.add(map);
		
		String softVersion = "未知";
		// A null software version is shown as "未知" instead of leaving the value blank.
		if (tm.getDeviceSoftwareVersion() != null) {
			softVersion = tm.getDeviceSoftwareVersion();
		}
		map = new HashMap<String,String>();
		map.put("phone_info_name", "软件版本");
		map.put("phone_info_value", softVersion);
		data.add(map);
		
		//得到运营商代号
		map = new HashMap<String,String>();
		map.put("phone_info_name", "运营商代号");
		map.put("phone_info_value", tm.getNetworkOperator());
		data.add(map);
		
		//得到运营商名称
		map = new HashMap<String,String>();
		map.put("phone_info_name", "运营商名称");
		map.put("phone_info_value", tm.getNetworkOperatorName());
		data.add(map);
		
		//得到当前手机的类型  
		String phoneTypeName = phoneType[tm.getPhoneType()];
		map = new HashMap<String,String>();
		map.put("phone_info_name", "手机制式");
		map.put("phone_info_value", phoneTypeName);
		data.add(map);
		
		//得到网络类型
		String networkType = "";
		// Maps the network constant to a label. EVDO_0 and EVDO_A share one label, and UNKNOWN and
		// every unlisted type share "未知网络类型".
		switch (tm.getNetworkType()) {
		case TelephonyManager.NETWORK_TYPE_UNKNOWN:
			networkType = "未知网络类型";
			break;
		case TelephonyManager.NETWORK_TYPE_GPRS:
			networkType = "GPRS网络";
			break;
		case TelephonyManager.NETWORK_TYPE_EDGE:
			networkType = "EDGE网络";
			break;
		case TelephonyManager.NETWORK_TYPE_UMTS:
			networkType = "UMTS网络";
			break;
		case TelephonyManager.NETWORK_TYPE_CDMA:
			networkType = "CDMA网络";
			break;
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
			networkType = "EVDO网络";
			break;
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
			networkType = "EVDO网络";
			break;
		case TelephonyManager.NETWORK_TYPE_1xRTT:
			networkType = "1xRTT网络";
			break;
		case TelephonyManager.NETWORK_TYPE_HSDPA:
			networkType = "HSDPA网络";
			break;
		case TelephonyManager.NETWORK_TYPE_HSUPA:
			networkType = "HSUPA网络";
			break;
		case TelephonyManager.NETWORK_TYPE_HSPA:
			networkType = "HSPA网络";
			break;
		default:
			// 未列出的网络类型（如LTE）也显示为数据行，而不是标题
			networkType = "未知网络类型";
			break;
		}
		map = new HashMap<String,String>();
		map.put("phone_info_name", "网络类别");
		map.put("phone_info_value", networkType);
		data.add(map);
		
		// The name key ends with a trailing space. The value is either "漫游状态" or "未漫游".
		boolean isRoaming = tm.isNetworkRoaming(); 
		map = new HashMap<String,String>();
		map.put("phone_info_name", "漫游状态 ");
		if(isRoaming){ 
			map.put("phone_info_value", "漫游状态");
		}else{
			map.put("phone_info_value", "未漫游");
		}
		data.add(map);
	}

	/**
	 * 页面恢复时重新加载数据
	 */
	@Override
	public void onResume() {
		super.onResume();
		// initData builds a new list on every resume, so rows never pile up across pause and
		// resume; it must run before the receiver is registered, because the receiver appends to
		// this list. An adapter still attached from before the pause is told that its rows changed,
		// since the battery broadcast may arrive after the next layout pass.
		initData();
		if (getListAdapter() != null) {
			((BaseAdapter) getListAdapter()).notifyDataSetChanged();
		}
		
		//注册广播用来接受电池信息
		IntentFilter filter = new IntentFilter();  
		filter.addAction(Intent.ACTION_BATTERY_CHANGED);  
		// ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current
		// battery state shortly afterwards. The battery rows therefore land after all the rows
		// from initData.
		registerReceiver(mBatInfoReceiver, filter);
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	/**
	 * 页面上按钮和组件的触发事件
	 */
	@Override
	public void onClick(View v) {
		// Only the two title buttons are registered with this listener. Any other id falls through
		// and does nothing.
		switch(v.getId()){
			case R.id.title_back:
				this.finish();
				break;
			case R.id.title_home:
				Intent intent = new Intent(getApplicationContext(),MainActivity.class);
				// CLEAR_TOP reuses an existing MainActivity in the task and finishes the
				// activities above it, this one included.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				break;
		}
	}
	
	/**
	 * 提供视图中显示的数据
	 */
	class SystemInfoAdapter extends BaseAdapter{
		private LayoutInflater mInflater;
		public SystemInfoAdapter(Context ctx){
			mInflater = LayoutInflater.from(ctx);
		}
		//列表项不可点击
		public boolean isEnabled(int position){
			return false;
		}
		/**
		 * convertView is not reused. Each call inflates one of two layouts, picked by whether the
		 * row's value has text.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = null;
			Map<String,String> dataValue = data.get(position);
			String phone_info_name = dataValue.get("phone_info_name");
			String phone_info_value = dataValue.get("phone_info_value");
			
			
			//如果手机信息的内容不为空，说明能获取到手机信息
			if(null != phone_info_value && !phone_info_value.trim().equals("")){
				v = mInflater.inflate(R.layout.systeminfo_list_item, null);
				SystemInfoViewHolder viewHolder = new SystemInfoViewHolder();
				viewHolder.phone_info_value = (TextView) v.findViewById(R.id.phone_info_value);
				viewHolder.phone_info_name = (TextView) v.findViewById(R.id.phone_info_name);
				v.setTag(viewHolder);
				viewHolder.phone_info_name.setText(phone_info_name);
				// The guard lets systeminfo_list_item omit the value TextView without crashing.
				if(viewHolder.phone_info_value != null){
					viewHolder.phone_info_value.setText(phone_info_value);
				}
			//如果没有获取到内容，那么只显示tip提示
			}else{
				v = mInflater.inflate(R.layout.systeminfo_list_item_tip, null);
				SystemInfoViewHolder viewHolder = new SystemInfoViewHolder();
				viewHolder.phone_info_name = (TextView) v.findViewById(R.id.phone_info_name);
				v.setTag(viewHolder);
				viewHolder.phone_info_name.setText(phone_info_name);
			}
			return v;
		}
		public final int getCount() {
			return data.size();
		}
		public final Object getItem(int position) {
			return data.get(position);
		}
		public final long getItemId(int position) {
			// Row ids are just positions, so an id stays valid only until the list is rebuilt.
			return position;
		}
	}
	
	/**
	 * 用来装载获取到的手机设备信息内容
	 */
	class SystemInfoViewHolder{
		TextView phone_info_name; //手机信息名称
		TextView phone_info_value; //手机信息值
	}
	
	/**
	 *广播接收器，用来接受手机电池信息
	 */
	private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver(){    
		
		private int       intLevel = 0;  
		private int       intScale = 0;  
     
		@Override  
		public void onReceive(Context context, Intent intent) { 
			//获取电池信息
			String action = intent.getAction();  
			if(Intent.ACTION_BATTERY_CHANGED.equals(action)){               
				//电池容量  
				intLevel = intent.getIntExtra("level", 0);  
				intScale = intent.getIntExtra("scale", 100);                
				//电池电压  
				int     BatteryV = intent.getIntExtra("voltage",0);  
				//电池温度  
				int     BatteryT = intent.getIntExtra("temperature",0);      
				//电池技术  
				String  technology = intent.getStringExtra("technology");                                                                 
				//电池状态                
				int status = intent.getIntExtra("status", BatteryManager.BATTERY_STATUS_UNKNOWN);                 
				String  BatteryStatus = "";                 
				//判断电池状态                
				switch(status)                
				{                     
					case BatteryManager.BATTERY_STATUS_UNKNOWN:                         
						BatteryStatus = "未知道状态";                         
						break;                     
					case BatteryManager.BATTERY_STATUS_CHARGING:                         
						BatteryStatus = "充电状态";                         
						break;                     
					case BatteryManager.BATTERY_STATUS_DISCHARGING:                         
						BatteryStatus = "放电状态";                         
						break;                     
					case BatteryManager.BATTERY_STATUS_NOT_CHARGING:                         
						BatteryStatus = "未充电";                         
						break;                     
					case BatteryManager.BATTERY_STATUS_FULL:                         
						BatteryStatus = "充满电";                         
						break;                  
				}                
				/*电池充电类型*/                
				int BatteryType = intent.getIntExtra("plugged", BatteryManager.BATTERY_PLUGGED_AC);                
				String  BatteryTypeS = "";                
				switch(BatteryType)                
				{                      
					case BatteryManager.BATTERY_PLUGGED_AC:                         
						BatteryTypeS = "AC充电";                         
						break;                      
					case BatteryManager.BATTERY_PLUGGED_USB:                          
						BatteryTypeS = "USB充电";                         
						break;                                       
				}                 
				//电池的健康状况                
				int health = intent.getIntExtra("health", BatteryManager.BATTERY_HEALTH_UNKNOWN);                
				String BatteryHealth = "";                
				// Health values not listed below, for example cold or an unspecified failure,
				// leave BatteryHealth empty, so getView draws that row as a title.
				switch(health)                 
				{                   
					case BatteryManager.BATTERY_HEALTH_UNKNOWN:                         
						BatteryHealth = "未知状况";                         
						break;                     
					case BatteryManager.BATTERY_HEALTH_GOOD:                          
						BatteryHealth = "电池良好";                         
						break;                     
					case BatteryManager.BATTERY_HEALTH_OVERHEAT:                          
						BatteryHealth = "电池过热";                          
						break;                     
					case BatteryManager.BATTERY_HEALTH_DEAD:                         
						BatteryHealth = "电池没有电";                         
						break;                     
					case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:                         
						BatteryHealth = "电压过高";                         
						break;                     
				} 
				
				// Appended after the rows from initData. The receiver removes itself once this
				// broadcast is handled, so each onResume adds one battery block.
				Map<String,String> map = new HashMap<String,String>();
				map.put("phone_info_name", "手机电池详细信息");
				map.put("phone_info_value", "");
				data.add(map);

				map = new HashMap<String,String>();
				map.put("phone_info_name", "当前温度");
				//BatteryT值为实际温度*10
				map.put("phone_info_value", (BatteryT / 10f) + "℃");
				data.add(map);
				
				map = new HashMap<String,String>();
				map.put("phone_info_name", "电池电压");
				map.put("phone_info_value", BatteryV + "mV");
				data.add(map);
				
				map = new HashMap<String,String>();
				map.put("phone_info_name", "技术规格");
				// The technology extra can be null, and getView then shows only the name.
				map.put("phone_info_value", technology);
				data.add(map);
				
				map = new HashMap<String,String>();
				map.put("phone_info_name", "健康状态");
				map.put("phone_info_value", BatteryHealth);
				data.add(map);
				
				map = new HashMap<String,String>();
				map.put("phone_info_name", "电池状态");
				// The plug type wins when it is known. For example, plugged = USB gives "USB充电",
				// while plugged = 0 with status DISCHARGING gives "放电状态".
				map.put("phone_info_value", (null == BatteryTypeS || BatteryTypeS.trim().equals("") ? BatteryStatus:BatteryTypeS));
				data.add(map);

				// The only place in this class where an adapter is set. The list therefore stays
				// empty until the first battery broadcast, and each handled broadcast replaces the
				// adapter.
				setListAdapter(new SystemInfoAdapter(SystemInfoActivity.this));
				
				try {
					// After this, later battery changes no longer reach this page until the next
					// onResume registers again. A failure here is only printed, so the rows added
					// above are still shown.
					unregisterReceiver(mBatInfoReceiver);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}                    
		}  
	}; 
}
