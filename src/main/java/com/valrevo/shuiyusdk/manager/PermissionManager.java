/*
 * Gates the SDK on the user accepting a privacy policy and a user agreement, and requests runtime
 * permissions through a fragment with no UI. When acceptance is already stored in shared
 * preferences, showPermissionDialog calls agree() at once. Otherwise it fetches both document URLs
 * for this package and shows a blocking dialog, whose buttons store or clear that flag and notify
 * the listener. A failed fetch or an empty URL also leads to agree(). Permission requests reuse
 * one fragment per FragmentManager, found by tag or created on first use.
 */
package com.valrevo.shuiyusdk.manager;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.valrevo.shuiyusdk.ShuiyuSDK;
import com.valrevo.shuiyusdk.activity.PermissionActivity;
import com.valrevo.shuiyusdk.base.Constants;
import com.valrevo.shuiyusdk.network.RequestCallBack;
import com.valrevo.shuiyusdk.network.UrlHttpUtil;
import com.valrevo.shuiyusdk.permission.PermissionCallback;
import com.valrevo.shuiyusdk.permission.PermissionFragment;
import com.valrevo.shuiyusdk.utils.SYUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PermissionManager {
    /**
     * Serves as both the preferences file name and the boolean key inside it.
     */
    public static final String KEY_PERMISSION_STATE="sy_sp_permission_state";
    public static PermissionManager mInstance;

    /**
     * Created lazily, without a lock.
     */
    public static PermissionManager getInstance() {
        if (mInstance == null)
            mInstance = new PermissionManager();
        return mInstance;
    }
    //权限
    private Context mContext;
    /**
     * Listener and context from the most recent showPermissionDialog call. The dialog, its links
     * and the preference writes all use them.
     */
    private ShuiyuSDK.PermissionListener mPermissionListener;
    private Dialog mDialog;
    private TextView sy_tv_protocol;
    private TextView sy_tv_privacy;
    private Button sy_button_left;
    private Button sy_button_right;
    /**
     * URLs of the two documents, filled from the server answer and opened by the dialog's links.
     */
    private String mPrivacy="",mAgreement="";

    /**
     * The context must be an Activity, because it is cast and handed to SDKManager before anything
     * else.
     */
    public void showPermissionDialog(Context context, ShuiyuSDK.PermissionListener permissionListener) {
        SDKManager.getManager().mainActivity = (Activity) context;
        mContext = context;
        mPermissionListener = permissionListener;
        if(hasShowRule(context)){
            mPermissionListener.agree();
        }else {
            String packageName = "";
            PackageManager pm = context.getPackageManager();
            try {
                PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
                if (info != null) {
                    packageName = info.packageName;
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // The package name fills the query. If the lookup fails the name stays empty and the
            // request is still sent.
            String url = String.format("https://sdk-api.vendor.example/apiH5/getPrivacyAgreement?package=%s", packageName);
            Log.d(Constants.TAG, "url = " + url);
            UrlHttpUtil.get(url, new RequestCallBack.CallBackString() {
                @Override
                public void onSuccess(String result) {
                    Log.d(Constants.TAG, "response = " + result);
                    try {
                        JSONObject object=new JSONObject(result);
                        JSONObject data=object.getJSONObject("data");
                        mPrivacy=data.getString("privacy");
                        mAgreement=data.getString("agreement");
                        // With either document missing there is nothing to show, so the listener
                        // is told to continue and acceptance is stored.
                        if(mPrivacy.equals("") || mAgreement.equals("")){
                            mPermissionListener.agree();
                            putShowRule(mContext);
                        }else {
                            showDialog();
                        }
                    } catch (JSONException e) {
                        Log.e(Constants.TAG,e.getMessage());
                        // A parse error here, or a network failure below, continues without
                        // storing acceptance, so the next call fetches the documents again.
                        mPermissionListener.agree();
                    }
                }

                @Override
                public void onFailure(int statusCode, String errorMsg) {
                    Log.d(Constants.TAG, "onFailure code = " + statusCode + "; errorMessage = " + errorMsg);
                    mPermissionListener.agree();
                }
            });
        }
    }
    /**
     * Neither back nor an outside touch can cancel the dialog, so it closes only through its two
     * buttons. Views are looked up by name through SYUtils.getResId, so the layout must define all
     * four ids.
     */
    public void showDialog() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(SYUtils.getResId(mContext, "R.layout.sy_dialog_permission"), null, false);
        int style = SYUtils.getResId(mContext, "R.style.sy_dialog_style");
        mDialog = new Dialog(mContext, style);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);
        mDialog.setContentView(layout);
        mDialog.show();

        sy_tv_protocol = mDialog.findViewById(SYUtils.getResId(mContext, "R.id.sy_tv_protocol"));
        sy_tv_privacy = mDialog.findViewById(SYUtils.getResId(mContext, "R.id.sy_tv_privacy"));
        sy_button_left = mDialog.findViewById(SYUtils.getResId(mContext, "R.id.sy_button_left"));
        sy_button_right = mDialog.findViewById(SYUtils.getResId(mContext, "R.id.sy_button_right"));
        sy_tv_protocol.setOnClickListener(listener);
        sy_tv_privacy.setOnClickListener(listener);
        sy_button_left.setOnClickListener(listener);
        sy_button_right.setOnClickListener(listener);
    }
    /**
     * Compares the clicked id with the four views found in showDialog, so those fields must be set
     * before any click arrives.
     */
    protected View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == sy_tv_protocol.getId()) {
                Intent it = new Intent(mContext, PermissionActivity.class);
                it.putExtra("weburl", mAgreement);
                mContext.startActivity(it);
            } else if (id == sy_tv_privacy.getId()) {
                Intent it = new Intent(mContext, PermissionActivity.class);
                it.putExtra("weburl", mPrivacy);
                mContext.startActivity(it);
            } else if (id == sy_button_left.getId()) {
                // Declining clears the flag, so the dialog shows again on the next call. Accepting
                // stores the flag before agree() is called.
                mDialog.dismiss();
                mPermissionListener.disagree();
                clearShowRule(mContext);
            } else if (id == sy_button_right.getId()) {
                mDialog.dismiss();
                putShowRule(mContext);
                mPermissionListener.agree();
            }
        }
    };


    public boolean hasShowRule(Context context){
        return context.getSharedPreferences(KEY_PERMISSION_STATE, Context.MODE_PRIVATE).getBoolean(KEY_PERMISSION_STATE,false);
    }

    public void putShowRule(Context context){
        // commit() writes synchronously, so hasShowRule sees the new value right away.
        context.getSharedPreferences(KEY_PERMISSION_STATE,Context.MODE_PRIVATE).edit().putBoolean(KEY_PERMISSION_STATE,true).commit();
    }

    public void clearShowRule(Context context){
        context.getSharedPreferences(KEY_PERMISSION_STATE,Context.MODE_PRIVATE).edit().putBoolean(KEY_PERMISSION_STATE,false).commit();
    }

    //权限
    public void beginRequestPermissions(Activity activity, PermissionCallback cb) {
        // Phone state and external storage write are requested together in one call.
        requestPermissions(
                activity,
                new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                cb
        );
    }
    private static final String TAG_PERMISSION = "TAG_PERMISSION";

    /**
     * Holds fragments that were added but may not be findable by tag yet. This stops a second call
     * in that window from adding a second fragment. An entry is removed once its fragment is
     * attached, so no old fragment manager is kept.
     */
    private static Map<FragmentManager, PermissionFragment> pendingPermissionFragments = new ConcurrentHashMap<>();
    /**
     * Lookup order: first a fragment already attached under the tag, then one still in the pending
     * map, then a new one. executePendingTransactions runs the add at once, so the fragment is
     * attached before it is returned and its pending entry can be removed.
     */
    private static PermissionFragment getPermissionFragment(FragmentManager fragmentManager) {

        PermissionFragment permissionFragment = (PermissionFragment) fragmentManager.findFragmentByTag(TAG_PERMISSION);
        if (permissionFragment == null) {
            permissionFragment = pendingPermissionFragments.get(fragmentManager);
            if (permissionFragment == null) {
                permissionFragment = PermissionFragment.newInstance();
                pendingPermissionFragments.put(fragmentManager, permissionFragment);

                fragmentManager
                        .beginTransaction()
                        .add(permissionFragment, TAG_PERMISSION)
                        .commitAllowingStateLoss();
                fragmentManager.executePendingTransactions();
                pendingPermissionFragments.remove(fragmentManager);
            }
        }
        return permissionFragment;
    }

    private static void requestPermissions(Activity activity, String[] permissions, PermissionCallback cb) {

        // A null activity returns without calling cb, so the caller gets no result.
        if (activity == null) {
            return;
        }
        FragmentManager fragmentManager = activity.getFragmentManager();
        PermissionFragment permissionFragment = getPermissionFragment(fragmentManager);
        permissionFragment.requestMyPermissions(permissions, cb);
    }

}
