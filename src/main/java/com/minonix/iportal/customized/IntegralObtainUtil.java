/*
 * Asks the server to award points for a user action and shows the result in a toast. Both
 * obtainIntegral overloads put in the login name and action type, and one also adds an app id.
 * They then hand the parameters to obtainIntegralImpl, which posts them. A success code shows the
 * awarded score and the server's message, another code shows the server's error text, and a null
 * body shows a fixed failure text. Network failures and malformed JSON are only logged.
 */
package com.minonix.iportal.customized;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.RequestParams;
import com.minonix.iportal.http.SudyJsonHttpResponseHandler;
import com.minonix.iportal.util.SeuHttpClient;
import com.minonix.iportal.view.IntegralToast;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

public class IntegralObtainUtil {

    /**
     * Values passed as typeId to obtainIntegral.
     */
    public static final int TYPE_OBTAIN_LOGIN = 1; // 积分获得类型--登录
    public static final int TYPE_OBTAIN_ARTICLE = 2; // 积分获得类型--阅读文章（新闻）
    public static final int TYPE_OBTAIN_APP = 3; // 积分获得类型--进入应用
    public static final int TYPE_OBTAIN_OPEN = 5; // 积分获得类型--打开app

    private static final String INTEGRAL_OBTAIN_FAIL = "积分获取失败";

    /**
     * Variant for entering an app: appId tells the server which app, alongside the action type.
     */
    public static void obtainIntegral(final Context ctx,int typeId,long appId){
        RequestParams params = new RequestParams();
        params.put("loginName",getLoginName(ctx));
        params.put("typeId",typeId);
        params.put("appId",appId);
        obtainIntegralImpl(ctx,params);
    }

    public static void obtainIntegral(final Context ctx,int typeId){
        RequestParams params = new RequestParams();
        params.put("loginName",getLoginName(ctx));
        params.put("typeId",typeId);
        obtainIntegralImpl(ctx,params);
    }


    /** 当前登录用户，由登录时存入；未登录为 admin */
    public static String getLoginName(Context ctx){
        // Used by both the award request and the history query, so both identify the same user.
        return ctx.getSharedPreferences("login",Context.MODE_PRIVATE).getString("loginName","admin");
    }

    /**
     * Callers may also pass prebuilt params directly. The callback keeps the context until the
     * response arrives, since the toast is shown from there.
     */
    public static void obtainIntegralImpl(final Context mCtx,RequestParams params){
        SeuHttpClient.getClient().post("http://apoint.portal.example/_web/_customizes/campus/point/api/addPoint.rst", params, new SudyJsonHttpResponseHandler(){

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                Log.e("June","onFailure: 获取积分失败");

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);

                if (response!=null){
                    Log.e("June","onSuccess: 获取积分成功,"+response.toString());
                    try {
                        if (response.getString("resultCode").equals("0")){
                            JSONObject dataObject = response.getJSONObject("result").getJSONObject("data");
                            String feedback = dataObject.getString("str");
                            String score = dataObject.getString("score");
                            // The score is shown with a "+" prefix, so a score of "10" appears as
                            // "+10" beside the feedback text.
                            IntegralToast.showToast(mCtx,"+"+score,feedback);


                        }else {
                            // 获取积分失败
                            String errorMsg = response.getString("errorMsg");
                            IntegralToast.showToast(mCtx,errorMsg);
                        }
                    } catch (JSONException e) {
                        // A response missing result, data, str, score or errorMsg ends here, and
                        // no toast is shown.
                        e.printStackTrace();

                    }
                }else {
                    IntegralToast.showToast(mCtx,INTEGRAL_OBTAIN_FAIL);
                }
            }

        });
    }
}
