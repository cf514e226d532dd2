/*
 * Hosts the home screen: a ViewPager of fragments tied to a bottom tab indicator, plus startup
 * permission checks. configView builds the fragment list, dropping the custom tab unless
 * App.hasCustom is 1, wires the adapter and indicator, then requests storage and phone-state
 * permissions whose results arrive in onPermissionsGranted and onPermissionsDenied. viewList is
 * shared with onActivityResult, which forwards every result to each page. Back is turned into a
 * jump to the device home screen, so it does not finish this activity.
 */
package com.meldanix.bus.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import butterknife.BindView;

import com.meldanix.bus.R;
import com.meldanix.bus.base.BaseActivity;
import com.meldanix.bus.constant.App;
import com.meldanix.bus.manager.ActivityStackManager;
import com.meldanix.bus.ui.homepage.CustomFragment;
import com.meldanix.bus.ui.homepage.MineFragment;
import com.meldanix.bus.ui.homepage.RealBusFragment;
import com.meldanix.bus.ui.homepage.TransferFragment;
import com.meldanix.bus.utils.CrashUtils;
import com.meldanix.bus.utils.FilePathUtils;
import com.meldanix.bus.utils.map.GDLocationUtil;
import com.cr.framework.permission.PermissionConstains;
import com.cr.framework.permission.PermissionUtils;
import com.cr.framework.permission.PermissionsDispatcher;
import com.cr.framework.widget.CatchableViewPager;
import com.yinglan.alphatabs.AlphaTabView;
import com.yinglan.alphatabs.AlphaTabsIndicator;

import java.util.ArrayList;

/**
 * 首页
 */
public class MainActivity extends BaseActivity {
    @BindView(R.id.main_viewpager)
    CatchableViewPager mainViewpager;
    @BindView(R.id.main_bottom_real_time)
    AlphaTabView mainBottomRealTime;
    @BindView(R.id.main_bottom_transfer)
    AlphaTabView mainBottomTransfer;
    @BindView(R.id.main_bottom_mine)
    AlphaTabView mainBottomMine;
    @BindView(R.id.main_bottom_custom)
    AlphaTabView mainBottomCustom;
    @BindView(R.id.alphaIndicator)
    AlphaTabsIndicator alphaIndicator;
    /**
     * Page order is real-time bus, transfer, custom when enabled, then mine; it has to match the
     * tab order inside alphaIndicator.
     */
    private ArrayList<Fragment> viewList;
    private CustomFragment customFragment;
    private TransferFragment transferFragment;
    private RealBusFragment realBusFragment;
    @Override
    public int getLayoutId() {
        return R.layout.main_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void requestData() {

    }

    @Override
    public void configView() {
        viewList = new ArrayList<>();
        realBusFragment=new RealBusFragment();
        customFragment=new CustomFragment();
        transferFragment=new TransferFragment();
        viewList.add(realBusFragment);
        viewList.add(transferFragment);
        // When App.hasCustom is 1 there are four pages; otherwise the custom tab view is removed
        // from the indicator so the three remaining tabs line up with the three pages.
        if (App.hasCustom == 1) {
            viewList.add(customFragment);
        } else {
            alphaIndicator.removeView(mainBottomCustom);
        }
        viewList.add(new MineFragment());
        mainViewpager.setAdapter(new MainPagerAdapter(getSupportFragmentManager(), viewList));
        mainViewpager.setCurrentItem(0);
        alphaIndicator.setViewPager(mainViewpager);
        // A limit of 2 keeps up to two pages on each side of the current one alive, so with four
        // pages and page 0 shown, pages 0 to 2 stay created.
        mainViewpager.setOffscreenPageLimit(2);
        // Both checks are issued back to back; each result is told apart by its request code in
        // the callbacks below.
        PermissionsDispatcher.checkPermissions(this, PermissionConstains.PERMISSION_RESULT_CODE_WRITE_STORAGE, this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PermissionsDispatcher.checkPermissions(this, PermissionConstains.PERMISSION_RESULT_CODE_PHONE, this, Manifest.permission.READ_PHONE_STATE);
    }

    @Override
    public void onPermissionsDenied(Activity act, int requestCode, int[] grantResults, String... permissions) {
        super.onPermissionsDenied(act, requestCode, grantResults, permissions);
        switch (requestCode) {
            // Denying storage ends the whole app through ActivityStackManager.
            case PermissionConstains.PERMISSION_RESULT_CODE_WRITE_STORAGE:
                ActivityStackManager.getInstance().appExit(mContext);
                break;
            // Location denial opens the app's settings page instead of exiting.
            case PermissionConstains.PERMISSION_RESULT_CODE_LOCATION:
                PermissionUtils.startAppSettings(mContext);
                break;
        }
    }

    @Override
    public void onPermissionsGranted(Activity act, int requestCode, int[] grantResults, String... permissions) {
        super.onPermissionsGranted(act, requestCode, grantResults, permissions);
        switch (requestCode) {
            case PermissionConstains.PERMISSION_RESULT_CODE_WRITE_STORAGE:
                // Crash logging is set up only after storage write is granted, using the path from
                // FilePathUtils.
                CrashUtils.init(FilePathUtils.getCrashPath());
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every page gets every result, including pages not on screen, so each fragment has to
        // ignore request codes it did not start.
        for (int i = 0; i < viewList.size(); i++) {
            viewList.get(i).onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        // GDLocationUtil is torn down before the base class runs its own onDestroy.
        GDLocationUtil.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        // Returning true consumes back, so the default finish never runs; every other key goes to
        // the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back moves the app to the background by showing the home screen
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }
}
