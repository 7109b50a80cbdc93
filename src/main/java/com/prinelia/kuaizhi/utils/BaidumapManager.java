/*
 * Wraps a Baidu LocationClient configured with GPS off, bd09ll coordinates, address lookup and a
 * 1000 ms request interval, and registers itself as the client's listener. start records a
 * one-shot flag and a callback, then starts the client. Each fix with non-zero coordinates becomes
 * a string array of latitude, longitude, city and address for the callback. In one-shot mode the
 * client is stopped before that first valid fix is delivered.
 */
package com.prinelia.kuaizhi.utils;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class BaidumapManager implements BDLocationListener
{
    private LocationClient mLocClient = null;
    private boolean isAuto=false;


    private myLocationListener listener;

    public BaidumapManager(Context mContext) {
        mLocClient = new  LocationClient (mContext);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(false);//是否打开GPS

        option.setCoorType("bd09ll"); //设置返回值的坐标类型。
        option.setIsNeedAddress(true);//设置是否需要地址信息，默认为不需要
        option.setScanSpan(1000); //设置发起定位请求的间隔时间为1000ms
        mLocClient.setLocOption(option);
        mLocClient.registerLocationListener(this); //注册监听函数
    }

    public void start(boolean isAuto,myLocationListener listener) {
        this.isAuto=isAuto;
        this.listener=listener;
       mLocClient.start();
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // A fix with a zero latitude or longitude is dropped, so the listener never receives it.
        if (location == null || location.getLatitude() == 0
                || location .getLongitude() == 0)
            return;

        String[] LatLons=new String[]{String.valueOf(location.getLatitude()),String.valueOf(location .getLongitude()),location.getCity(),location.getAddrStr()};

        if(isAuto)
        {
            mLocClient.stop();
        }
        // listener is set only in start, so fixes reach it only after start has been called.
        listener.LocationCallback(LatLons);
    }

    public void stop()
    {
        if(mLocClient.isStarted())
        mLocClient.stop();
    }

    public boolean isStarted()
    {
        return mLocClient.isStarted();
    }

    public  interface myLocationListener{
         void LocationCallback(String[] latLons);
    }
}
