/*
 * Shows the current user's point history as a paged list with pull-to-refresh and load-more.
 * onCreate wires the refresh layout and RecyclerView, then fetches page 1. onRefresh resets to
 * page 1 and clears the list, onLoadMore advances the page, and both then call
 * queryIntegralHistory. Each response appends parsed rows to the list the adapter also holds, and
 * isShowEmptyLayout chooses between the empty image and the list, rolling the page counter back
 * when a later page fails. onFinish stops whichever refresh or load-more indicator is running.
 */
package com.minonix.iportal.customized;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.loopj.android.http.RequestParams;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.minonix.iportal.R;
import com.minonix.iportal.SudyActivity;
import com.minonix.iportal.http.SudyJsonHttpResponseHandler;
import com.minonix.iportal.ui.common.UICommonUtil;
import com.minonix.iportal.util.SeuHttpClient;
import com.minonix.iportal.view.RecyclerViewDivider;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IntegralDetailActivity extends SudyActivity implements OnRefreshListener, OnLoadMoreListener {

    /**
     * The same list instance is handed to the adapter, so rows appended or cleared here show up
     * after notifyDataSetChanged without giving the adapter a new list.
     */
    private List<IntegralDetailInfo> mIntegralDetailInfos = new ArrayList<>();
    private IntegralDetailAdapter adapter;
    private RecyclerView mIntegralDetailRv;
    private SmartRefreshLayout mRefreshLayout;
    private ImageView mEmptyIv;

    private String mDomain = "http://apoint.portal.example";
    /**
     * Page number sent with each request, starting at 1. onRefresh resets it to 1, onLoadMore
     * increments it before the request, and isShowEmptyLayout decrements it when a later page
     * fails.
     */
    private int mCurrentPage = 1;
    /**
     * Rows requested per page.
     */
    private int mRowCount = 20;

    @Override
    protected void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_integral_detail);
    }

    @Override
    protected void initWidght() {
        super.initWidght();
        setTitleBack(true,R.drawable.nav_back_white);
        setTitleName("积分明细");
        setTitleNameColor(ContextCompat.getColor(this,R.color.white));
        setToolBarColor(R.color.primaryColor);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mEmptyIv = findViewById(R.id.no_data_iv);
        mRefreshLayout = findViewById(R.id.integral_detail_refresh);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
        mIntegralDetailRv = findViewById(R.id.integral_rv);
        mIntegralDetailRv.setLayoutManager(new LinearLayoutManager(this));
        // The divider is 1dp, converted to pixels for the current screen density.
        mIntegralDetailRv.addItemDecoration(new RecyclerViewDivider().setDividerColor(ContextCompat.getColor(this,R.color.spec_background_color)).setDividerWith(UICommonUtil.dp2px(activity,1)));
        adapter = new IntegralDetailAdapter(this,mIntegralDetailInfos);
        mIntegralDetailRv.setAdapter(adapter);

        // The first page loads as soon as the screen is created, without waiting for a pull
        // gesture.
        queryIntegralHistory();
    }

    /**
     * Called with true for any failure or empty result, and false when rows are present. On page
     * 1, true shows the empty image. Past page 1 it keeps the rows already shown and steps the
     * page back: after a failed load of page 3 the counter returns to 2, so the next load-more
     * asks for page 3 again.
     */
    private void isShowEmptyLayout(boolean isShow){
        if (isShow && mCurrentPage > 1){
            // 加载更多失败，保留列表
            mCurrentPage--;
            return;
        }
        if (isShow){
            mEmptyIv.setVisibility(View.VISIBLE);
            mIntegralDetailRv.setVisibility(View.GONE);
        }else {
            mEmptyIv.setVisibility(View.GONE);
            mIntegralDetailRv.setVisibility(View.VISIBLE);
            // Only this branch refreshes the adapter, so newly appended rows appear once the list
            // is judged non-empty.
            adapter.notifyDataSetChanged();
        }
    }

    private void queryIntegralHistory(){
        RequestParams params = new RequestParams();
        params.put("loginName",IntegralObtainUtil.getLoginName(this));
        params.put("page",mCurrentPage);
        params.put("rowCount",mRowCount);
        // Posts the login name, page and row count. The callbacks below run when the response
        // arrives, so the list is filled asynchronously after this method returns.
        SeuHttpClient.getClient().post(mDomain+"/_web/_customizes/campus/point/api/findHistory.rst", params, new SudyJsonHttpResponseHandler(){

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                Log.e("June","onFailure: 积分明细查询失败");
                isShowEmptyLayout(true);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                if (response!=null){
                    Log.e("June","onSuccess: 积分明细查询结果："+response.toString());
                    try {
                        // Only resultCode "0" is parsed. Any other code, a missing key (which
                        // throws JSONException) or a null body all end in isShowEmptyLayout(true).
                        if (response.getString("resultCode").equals("0")){
                            JSONArray dataArray = response.getJSONObject("result").getJSONArray("data");
                            for (int i = 0;i<dataArray.length();i++){
                                IntegralDetailInfo integralDetailInfo  = new IntegralDetailInfo();
                                JSONObject dataObject = dataArray.getJSONObject(i);
                                // Each field is copied only when its key is present; an absent key
                                // leaves that field of the new info object unset.
                                if (dataObject.has("createTime")){
                                    integralDetailInfo.setCreateTime(dataObject.getString("createTime"));
                                }
                                if (dataObject.has("loginName")){
                                    integralDetailInfo.setLoginName(dataObject.getString("loginName"));
                                }
                                if (dataObject.has("name")){
                                    integralDetailInfo.setName(dataObject.getString("name"));
                                }
                                if (dataObject.has("score")){
                                    integralDetailInfo.setScore(dataObject.getInt("score"));
                                }
                                if (dataObject.has("type")){
                                    integralDetailInfo.setType(dataObject.getString("type"));
                                }
                                mIntegralDetailInfos.add(integralDetailInfo);
                            }
                            // This checks the whole list, not just this page. When a load-more
                            // returns no rows, the earlier rows keep the list non-empty, so the
                            // list stays visible and the page counter is not rolled back.
                            isShowEmptyLayout(mIntegralDetailInfos.isEmpty());

                        }else {
                            // 查询失败
                            isShowEmptyLayout(true);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        isShowEmptyLayout(true);
                    }
                }else {
                    isShowEmptyLayout(true);
                }
            }


            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after both success and failure, so both indicators are stopped whichever
                // gesture started the request.
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();
            }
        });
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        mCurrentPage = 1;
        // Clearing and notifying before the request keeps the adapter's row count in step with the
        // emptied list while page 1 loads.
        mIntegralDetailInfos.clear();
        adapter.notifyDataSetChanged();
        queryIntegralHistory();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        mCurrentPage = mCurrentPage +1;
        queryIntegralHistory();
    }
}
