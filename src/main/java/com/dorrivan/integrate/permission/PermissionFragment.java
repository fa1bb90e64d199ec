/*
 * Requests Android runtime permissions through a headless fragment and reports the outcome to a
 * callback. getInstance stores the activity, permission list and callback in static fields shared
 * by every instance, and prepare then attaches the fragment so the framework calls
 * onActivityCreated. That method falls back to the manifest's requested permissions when no list
 * was given. It keeps only those not yet granted, drops any whose name is already in the
 * "permissionRecord" preference, and either requests the rest or reports empty arrays at once.
 * Both outcomes reach the callback and the fragment then removes itself; a separate static queue
 * holds PermissionBean results for later replay.
 */
package com.dorrivan.integrate.permission;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.dorrivan.integrate.DYBSDK;
import com.dorrivan.integrate.api.SDKDYB;
import com.dorrivan.integrate.bean.PermissionBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PermissionFragment extends Fragment {
    /**
     * Request code passed to requestPermissions, and also reported to the callback when nothing
     * needs requesting.
     */
    public static final int DYB_REQUEST_PERMISSION_CODE = 11; //自定义请求码

    /**
     * Callback used by both result paths; some getInstance call must have set it before the
     * fragment runs.
     */
    private static OnPermission mCall;
    private static String[] mPermissions;
    private static Activity mActivity;
    /**
     * Results queued by addUnnoticedPermission and replayed by noticedPermission; created lazily
     * on the first add.
     */
    public static ArrayList<PermissionBean> mUnnoticedPermissions;

    public static PermissionFragment getInstance(Activity activity, OnPermission call) {
        return getInstance(activity, null, call);
    }

    public static PermissionFragment getInstance(Activity activity, String[] permissions, OnPermission call) {
        // A null callback keeps the one from an earlier call, while the activity and permission
        // list are always replaced, even with null.
        if (call != null) {
            mCall = call;
        }
        mActivity = activity;
        mPermissions = permissions;
        return new PermissionFragment();
    }

    /**
     * 获取 AndroidManifest.xml 文件中所添加的权限
     *
     */
    private String[] getManifestPermissions() {
        try {
            // Reads every permission the app's manifest requests; a NameNotFoundException yields
            // null, which makes onActivityCreated return without requesting anything.
            PackageManager pm = mActivity.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(mActivity.getPackageName(), PackageManager.GET_PERMISSIONS);
            String[] permissions = packageInfo.requestedPermissions;
            // 转换成数组列表，这个数组类在 java.util 包下不是 android.util
            List<String> manifestPermissions = Arrays.asList(permissions);
            String[] result = new String[manifestPermissions.size() - 1];
            return manifestPermissions.toArray(result);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * 准备请求权限
     *
     */
    public void prepare() {
        // 添加到 Activity 对象中
        mActivity.getFragmentManager().beginTransaction().add(this, "").commitAllowingStateLoss();
    }

    /**
     * 申请权限
     *
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A null list means no explicit permissions were passed, so the manifest list is used and
        // stored back into the shared static field.
        if (mPermissions == null) {
            // 获取 AndroidManifest.xml 文件中所添加的权限列表
            mPermissions = getManifestPermissions();
            // 如果获取失败，直接返回
            if (mPermissions == null) return;
        }


        // 使用集合进行批量申请
        List<String> list = new ArrayList<>();
        // 重复的权限集合
        List<String> duplication = new ArrayList<>();

        // 循环遍历筛选没有授予过的权限
        for (String nextPermission : mPermissions) {
            // Only permissions not yet granted are kept; granted ones are neither requested nor
            // reported.
            if (!(ContextCompat.checkSelfPermission(getActivity(), nextPermission) == PackageManager.PERMISSION_GRANTED)) {
                list.add(nextPermission);
            }
        }

        //去重
        for (String permission : list) {
            // canRequest is checked before savePermissionRequest records the name, so only earlier
            // runs mark a permission as already requested. A name listed twice here gets recorded
            // on its first pass, and removeAll then drops every occurrence of it.
            if (!canRequest(permission)) {
                duplication.add(permission);
            }
            savePermissionRequest(permission);
        }

        Log.i("JY_SDK", "request permissions :  " + list.toString());
        Log.i("JY_SDK", "duplicate permissions :  " + duplication.toString());

        //去重
        list.removeAll(duplication);

        //判断集合
        if (list.size() > 0) {
            //判断版本
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                //申请权限
                printInfo(list);
                // 调用权限申请方法
                requestPermissions(list.toArray(new String[list.size() - 1]), DYB_REQUEST_PERMISSION_CODE);
            }
        } else {
            Log.i("JY_SDK", "list is empty don't request");
            // Example: with CAMERA granted and READ_PHONE_STATE ungranted but recorded by an
            // earlier run, the filtered list holds only READ_PHONE_STATE, removeAll empties it,
            // and this branch reports empty arrays with code 11.
            mCall.onPermissionResult(DYB_REQUEST_PERMISSION_CODE, new String[]{}, new int[]{});
            // Detaches the headless fragment once the result is delivered; commitAllowingStateLoss
            // lets this run even after the activity has saved its state.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    /**
     * 权限申请回调
     *
     * @param requestCode  requestCode
     * @param permissions  permissions
     * @param grantResults grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The result goes to SDKDYB first, then to the stored callback, and only after both does
        // the fragment remove itself.
        SDKDYB.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);

        Log.i("JY_SDK", "result:  " + Arrays.toString(grantResults));

        Log.i("JY_SDK", "------- requestPermissions end -------");

        mCall.onPermissionResult(requestCode, permissions, grantResults);
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }

    /**
     * 打印将要申请的权限
     *
     */
    private void printInfo(List<String> list) {
        Log.i("JY_SDK", "------- requestPermissions start -------");
        for (String s : list) {
            Log.i("JY_SDK", s);
        }
    }

    public static void addUnnoticedPermission(PermissionBean bean) {

        // A null bean still creates the list but adds nothing to it.
        if (mUnnoticedPermissions == null) {
            mUnnoticedPermissions = new ArrayList<>();
        }

        if (bean != null) {
            Log.i("JY_SDK", "callback is null , save Permission info: " + bean.toString());
            mUnnoticedPermissions.add(bean);
        }
    }

    public static void noticedPermission() {
        // Replays each queued result through DYBSDK with its own request code, then clears the
        // queue so nothing is delivered twice.
        if (mUnnoticedPermissions != null && mUnnoticedPermissions.size() > 0) {
            Log.i("JY_SDK", "notice Permission info size： " + mUnnoticedPermissions.size());
            for (PermissionBean bean : mUnnoticedPermissions) {
                DYBSDK.onRequestPermissionsResult(bean.requestCode, bean.permissions, bean.grantResults);
            }
            mUnnoticedPermissions.clear();
        }
    }

    private void savePermissionRequest(String permission) {
        // Requested permissions are recorded in the "dyb" preferences under a single string key,
        // with names appended one after another and no separator.
        SharedPreferences sp = mActivity.getSharedPreferences("dyb", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        String permissionRecord = sp.getString("permissionRecord", "");
        // The check is a substring search, so a name found anywhere in the stored text counts as
        // already recorded and is not appended again.
        if (permissionRecord.indexOf(permission) == -1) {
            editor.putString("permissionRecord", permissionRecord + permission);
            Log.i("JY_SDK", "savePermissionRequest： " + permission);
        }
        editor.apply();
    }

    private boolean canRequest(String permission) {
        SharedPreferences sp = mActivity.getSharedPreferences("dyb", Context.MODE_PRIVATE);
        String permissionRecord = sp.getString("permissionRecord", "");
        // Uses the same substring test as savePermissionRequest: returns true only when the name
        // does not occur in the record, so a permission stays requestable until its first recorded
        // request.
        int index = permissionRecord.indexOf(permission);
        Log.i("JY_SDK", "CanRequest " + permission + ": " + (index == -1));
        return index == -1;
    }


}
