/*
 * Shows the shared fragment_coupon layout with no data loaded and no listeners attached. onCreate
 * only caches the activity context and the current user info, and no other method here reads them.
 */
package com.obbetia.qingke.module.leftmenu.coupon.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obbetia.qingke.R;
import com.obbetia.qingke.beans.UserInfo;
import com.obbetia.qingke.data.UserInfoHandler;

public class CouponUsedFragment extends Fragment{
    private Context context;
    private UserInfo userInfo;
     @Override
     public void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
         this.context = getActivity();
         userInfo = UserInfoHandler.getInstance().getUserInfo();
     }
     @Override
     public View onCreateView(LayoutInflater inflater, ViewGroup container,
             Bundle savedInstanceState) {
         // Inflated with a null parent, so none of the list setup done by the other coupon
         // fragments happens here.
         View view = inflater.inflate(R.layout.fragment_coupon, null);
         return view;
     }
}
