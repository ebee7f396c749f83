/*
 * Shows one tab of the home feed as a two-column staggered grid with pull-to-refresh and
 * load-more, fetching pages of posts from the server. The "pagetype" argument picks the sort
 * order, and the nearby tab also sends saved coordinates. Two receivers reload the first page when
 * the pet type or city changes; they are registered when the view is created and removed in
 * onDestroyView. Each request reads the city code from App.getInstance().globalCityCode. Results
 * arrive through a Novate callback that replaces or appends to the list and steps the page counter
 * back when a load-more fails.
 */
package com.example.takecarepetapp.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.services.core.LatLonPoint;
import com.example.takecarepetapp.App;
import com.example.takecarepetapp.R;
import com.example.takecarepetapp.util.ListResulit;
import com.example.takecarepetapp.util.RespResult;
import com.example.takecarepetapp.util.SharedPreferencesHelper;
import com.example.takecarepetapp.util.Tools;
import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.ProgressStyle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.tamic.novate.Novate;
import com.tamic.novate.callback.RxStringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomePagerFragment extends Fragment {
	protected View mView;
	protected Context mContext;
	private XRecyclerView rv_homepage;
	private RecyclerStaggerredAdpter mAdapter;
	/**
	 * One-based page counter: reset to 1 on refresh, advanced by load-more, stepped back when a
	 * load-more fails or is cancelled.
	 */
	private int pageNo = 1;
	private int pageSize = 30;
	private List<HomePageInfo> mAllArray;
	private int pageType = 0;//0:最新信息  1:热门  2:附近
	public SharedPreferencesHelper sharedPreferencesHelper;
	/**
	 * Empty means all pet types; PetTypeChangeReceiver sets it.
	 */
	private String pettype = "";
	public Novate novate;

	/**
	 * Stores the tab kind in the arguments bundle, where initView reads it; 0, 1 and 2 are the
	 * kinds uploadHomeInfo gives a sort order.
	 */
	public static HomePagerFragment createInstance( int type ) {
		HomePagerFragment fragment = new HomePagerFragment();
		Bundle bundle = new Bundle();
		bundle.putInt( "pagetype", type );
		fragment.setArguments( bundle );
		return fragment;
	}

	@Nullable
	@Override
	public View onCreateView( @NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState ) {
		mView = inflater.inflate( R.layout.home_page_fragment, container, false );
		mContext = this.getActivity();
		mAllArray = new ArrayList<>();
		initView();


		return mView;
	}

	private void initView() {
		pageType = this.getArguments().getInt( "pagetype" );
		Log.e( "HomePage", "oncreat:=====type"+pageType );
		//============================= 注册广播 ===========================================

		//=================广播1  注册宠物类型查询================
		IntentFilter intentFilter1 = new IntentFilter();
		intentFilter1.addAction( "com.pet.type.change.fragment.BroadcastFragment" );
		petTypeChangeReceiver = new PetTypeChangeReceiver();
		// Registered on the hosting activity; the matching unregister calls are in onDestroyView,
		// so each created view registers and removes one pair.
		mContext.registerReceiver( petTypeChangeReceiver, intentFilter1 );
		//=================广播2  修改城市查询================
		IntentFilter intentFilter2 = new IntentFilter();
		intentFilter2.addAction( "com.city.code.change.fragment.BroadcastFragment" );
		cityCodeChangeReceiver = new CityCodeChangeReceiver();
		mContext.registerReceiver( cityCodeChangeReceiver, intentFilter2 );
		//==================================================================================

		rv_homepage = (XRecyclerView) mView.findViewById( R.id.rv_home );
		// Two columns, scrolling vertically.
		StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager( 2, StaggeredGridLayoutManager.VERTICAL );
		rv_homepage.setLayoutManager( staggeredGridLayoutManager );
		mAdapter =new RecyclerStaggerredAdpter( mContext, mAllArray );
		mAdapter.setOnItemClickListener( mAdapter );
		rv_homepage.setAdapter( mAdapter );
		rv_homepage.setItemAnimator( new DefaultItemAnimator() );
		rv_homepage.addItemDecoration( new SpacesItemDecoration( 8 ) );
		rv_homepage.setPullRefreshEnabled( true );
		rv_homepage.setLoadingMoreEnabled( true );

		rv_homepage.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
		rv_homepage.setLoadingMoreProgressStyle(ProgressStyle.Pacman);
		rv_homepage.setFootViewText("正在加载","没有更多了");
		rv_homepage.setEmptyView(mView.findViewById(R.id.rl_empey));

		rv_homepage.getDefaultRefreshHeaderView().setRefreshTimeVisible( true );
		View view = LayoutInflater.from( mContext )
				.inflate(R.layout.recyclerview_header,(ViewGroup) mView.findViewById(android.R.id.content),false);
		rv_homepage.addHeaderView(view);
		sharedPreferencesHelper = new SharedPreferencesHelper(mContext);

		Map map2 = new HashMap<>();
		// The token is read once, when the view is created, and fixed into the client's headers,
		// so a token stored later is not sent until the view is built again.
		map2.put("token",getToken());
		novate =  new Novate.Builder(mContext)
			.baseUrl( "https://server.example" )
			.addHeader(map2).connectTimeout(8)
			.addLog(  true)
			.addCache(true)
			.build();
		// Only installs the listener and makes no request. Loads start from a pull or scroll
		// gesture, from either receiver, or from HomeFragment calling uploadHomeInfo.
		refreshloadmore();


	}

	public String getToken(){
		return sharedPreferencesHelper.getSharedPreference();
	}

	public void refreshloadmore() {
		rv_homepage.setLoadingListener( new XRecyclerView.LoadingListener() {
			@Override
			public void onRefresh() {
				uploadHomeInfo( true );
			}

			@Override
			public void onLoadMore() {
				uploadHomeInfo( false );
			}
		} );
	}

	public void uploadHomeInfo( Boolean loadType ) {
		// Example: with pageNo 3, a load-more makes it 4; if that request fails it goes back to 3,
		// so the next load-more asks for page 4 again.
		if (loadType) {
			pageNo = 1;
		} else {
			pageNo++;
		}

		Log.e( "HomePage", "loadInfo:" + pageType );
		Map map = new HashMap();
		String orderBy = "";
		if (pageType == 0)
		{
			orderBy = "createTime";
		}
		else if (pageType == 1) {
			orderBy = "heatDegree";
		}
		else if (pageType == 2 ){
			// The nearby tab sends the "other" sort plus the longitude and latitude that
			// HomeFragment saved when it got a position.
			orderBy = "other";
			LatLonPoint loaInfo = sharedPreferencesHelper.getLoaInfo();
			map.put("longitude",loaInfo.getLongitude());
			map.put("latitude",loaInfo.getLatitude());
		}

		map.put("orderBy",orderBy);
		map.put("type",pettype);
		map.put("dynamicType","dynamic");
		map.put("listDynamicByMe","");
		// Read at request time, so the current app-wide city applies to every load, not only to
		// ones started by a broadcast.
		map.put("cityCode",App.getInstance().globalCityCode);
		map.put("page",pageNo);
		map.put("pageSize",pageSize);

		Log.e("11111","222222:"+map);

		// Gson serializes the map into the JSON body posted to the list endpoint.
		String serialize = new Gson().toJson(map);

		Log.e("11111","222222:"+serialize);

		novate.rxJson("/pets/tDynamics/listDynamics", serialize, new RxStringCallback() {
				@Override
				public void onNext( Object tag, String response ) {
					Log.e("homeinfo","info:"+response);
					RespResult respResult = com.alibaba.fastjson.JSONObject.parseObject(response,RespResult.class);
					// Code 0 means success. Any other code shows the status text and, for a
					// load-more, undoes the page advance.
					if ( respResult.getCode() == 0 ) {
						ListResulit listResulit = ((JSONObject) respResult.getData()).toJavaObject( ListResulit.class );
						if (loadType) {
							mAllArray.clear();
							// On refresh the list is replaced by the server's list and handed to
							// the adapter, so later appends go into that new list.
							mAllArray = listResulit.list;
							mAdapter.setData( mAllArray );
						} else {
							List<HomePageInfo> loadmoreinfos = new ArrayList<>();
							loadmoreinfos = listResulit.list;
							// An empty page leaves the list unchanged but keeps the advanced
							// pageNo.
							if (loadmoreinfos.size() != 0) {
								mAllArray.addAll( loadmoreinfos );
								mAdapter.setData( mAllArray );
							}
						}
						Log.e( "homeinfo", "mAllArray:" + mAllArray.size() +"|ThreadName"+Thread.currentThread().getName());
					}else {
						Tools.showToast( mContext,respResult.getStatus() );
						if (!loadType) pageNo--;
					}
					// refreshComplete runs on success, error and cancel alike, so the header or
					// footer spinner always stops.
					rv_homepage.refreshComplete();
				}
				@Override
				public void onError( Object tag, com.tamic.novate.Throwable e ) {
					rv_homepage.refreshComplete();
					if (!loadType) pageNo--;
					Tools.showToast( mContext,e.getMessage());
				}
				@Override
				public void onCancel( Object tag, com.tamic.novate.Throwable e ) {
					rv_homepage.refreshComplete();
					if (!loadType) pageNo--;
				}
		});
	}


	private PetTypeChangeReceiver petTypeChangeReceiver;
	private CityCodeChangeReceiver cityCodeChangeReceiver;

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		mContext.unregisterReceiver( petTypeChangeReceiver );
		mContext.unregisterReceiver( cityCodeChangeReceiver );
	}

	//修改城市代码
	class CityCodeChangeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive( Context context, Intent intent ) {
			// Each page's receiver writes the same value. This is also what updates the app-wide
			// code after a city is picked, since HomeFragment's onActivityResult only broadcasts
			// it.
			App.getInstance().globalCityCode = intent.getStringExtra( "citycode" );
			uploadHomeInfo( true );
		}
	}

	class PetTypeChangeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive( Context context, Intent intent ) {
			// A missing extra counts as 0, meaning all types; a value above 3 keeps the previous
			// pettype but still reloads.
			int type = intent.getIntExtra( "pettype", 0 );
			if (type == 0) {
				//全部
				pettype = "";
			} else if (type == 1) {
				//狗
				pettype = "wang";
			} else if (type == 2) {
				//猫
				pettype = "miao";
			} else if (type == 3) {
				//其他
				pettype = "other";
			}
			uploadHomeInfo( true );
		}
	}


}
