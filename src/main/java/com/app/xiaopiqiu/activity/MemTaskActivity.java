/*
 * Shows the member task list and lets the user claim a task's points by watching a rewarded video,
 * with a random wait between claims. setId stores the chosen task and either starts an ad load
 * through AdRewardManager or shows a countdown popup. The load callback built in initAdLoader
 * shows the ad once it is cached. On reward verification, the listeners built in initListener save
 * a new wait in preferences and call gettaskreciver, which reloads the list through getData and
 * shows the points popup. initView runs initListener and initAdLoader, so setId needs initView to
 * have run first: it uses mAdRewardManager, and showRewardAd attaches the listeners.
 */
package com.app.xiaopiqiu.activity;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.mobile.android.verify.logger.Logger;
import com.app.xiaopiqiu.R;
import com.app.xiaopiqiu.adapter.TaskAdapter;
import com.app.xiaopiqiu.base.BaseActivity;
import com.app.xiaopiqiu.net.ResultInfo;
import com.app.xiaopiqiu.net.service_imp.AccountLoader;
import com.app.xiaopiqiu.protocol.MenTask;
import com.app.xiaopiqiu.protocol.Task;
import com.app.xiaopiqiu.utils.AdRewardManager;
import com.app.xiaopiqiu.utils.DemoBiddingC2SUtils;
import com.app.xiaopiqiu.utils.DemoUtil;
import com.app.xiaopiqiu.utils.DownloadConfirmHelper;
import com.app.xiaopiqiu.utils.LoginUtil;
import com.app.xiaopiqiu.utils.PreferenceUtil;
import com.app.xiaopiqiu.utils.ToastUtils;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements RewardVideoADListener so that a RewardVideoAD built by getRewardVideoAD reports its
 * load, reward and close events to this activity.
 */
public class MemTaskActivity extends BaseActivity implements RewardVideoADListener {
    private static final String TAG = MemTaskActivity.class.getSimpleName();

    /**
     * Together with mCurrentVolumeOn, this records the settings of the last ad built by
     * getRewardVideoAD. That method compares them to decide whether mRewardVideoAD can be returned
     * instead of building a new ad.
     */
    private String mCurrentPosId;//当前的广告位id
    private boolean mCurrentVolumeOn;//当前广告的声音是否打开
    /****************************************穿山甲广告 *****************************************************************************/

    /**
     * 穿山甲激励视频广告位id
     */
    private String mAdUnitVerticalId = "947930793";
    private static final String AD_PLACE_ID = "7939035";

    /**
     * Set only in onADLoad, for the RewardVideoAD path. It is separate from mLoadSuccess, which
     * tracks the ad held by mAdRewardManager.
     */
    private boolean mIsLoadSuccess;
    private GMRewardedAdListener mGMRewardedAdListener;
    /**
     * Set true by the load and cache callbacks and false by a load failure. showRewardAd requires
     * it and clears it after showing, so each show needs a newer load or cache callback.
     */
    private boolean mLoadSuccess;
    /**
     * Attached in showRewardAd to the extra video the user can choose to watch from within the ad.
     * It saves the wait and claims the task in the same way as mGMRewardedAdListener.
     */
    private GMRewardedAdListener mGMRewardedPlayAgainListener;
    private boolean mIsLoadedAndShow = false;
    /**
     * S2S bidding用
     */
    private String mS2SBiddingToken;

    private AdRewardManager mAdRewardManager;
    private RecyclerView recyclerView;
    private TaskAdapter adapter;
    private LinearLayout layout_point, layout_pop;
    /**
     * Given to the adapter at construction. getData replaces the reference with the server list
     * and passes that list to adapter.refreshData.
     */
    private List<MenTask> tasklist = new ArrayList<>();
    /**
     * The task id and reward points stored by setId. The reward callbacks read id when claiming,
     * and gettaskreciver reads point for the popup text.
     */
    private int id, point;
    private TextView tv_point, tv_num1, tv_num2, tv_num3, tv_num4, tv_time;

    /**
     * The wait is stored as "math" minutes starting at the "date" millis. An ad load starts when
     * math is 0, or when more than math*60 seconds have passed since date. Otherwise the countdown
     * popup is filled with the remaining time.
     */
    public void setId(int id, int point) {
        this.id = id;
        this.point = point;
        int math = PreferenceUtil.getPrefInt("math", 0);
        long date = PreferenceUtil.getPrefLong("date", 0);
        if (math == 0) {
            // This only starts the load; the ad is shown later from onRewardVideoCached through
            // showRewardAd.
            mAdRewardManager.laodAdWithCallback(mAdUnitVerticalId, 2);
        } else {
            long c = System.currentTimeMillis();
            long go = c - date;
            long times = go / 1000;
            Log.e("========", c + "--" + date + "--" + times + "--" + math);
            // The comparison is strict, so when exactly math*60 seconds have passed the popup
            // still shows, with 0 seconds left.
            if (times > (math * 60)) {
                mAdRewardManager.laodAdWithCallback(mAdUnitVerticalId, 2);
            } else {
                layout_pop.setVisibility(View.VISIBLE);
                // Example: math 5 and date 100 s ago give times 100, so c_time is 300 - 100 = 200,
                // which makes minute 3 and second 20. The digits become "0","3","2","0" and the
                // text reads 3分20秒后可再次申请！.
                int c_time = (int) ((math * 60) - (times));
                int minute = c_time / 60;
                int second = c_time % 60;
                // Each of minutes and seconds fills two digit views, and a value below 10 gets a
                // leading "0".
                if (minute < 10) {
                    tv_num1.setText("0");
                    tv_num2.setText("" + minute);
                } else {
                    tv_num1.setText("" + minute / 10);
                    tv_num2.setText("" + minute % 10);
                }
                if (second < 10) {
                    tv_num3.setText("0");
                    tv_num4.setText("" + second);
                } else {
                    tv_num3.setText("" + second / 10);
                    tv_num4.setText("" + second % 10);
                }
                // Under one minute only seconds are shown, e.g. a c_time of 45 gives 45秒后可再次申请！.
                if (c_time<60){
                    tv_time.setText(c_time+"秒后可再次申请！");
                }else {
                    tv_time.setText(minute + "分" + second + "秒后可再次申请！");
                }

            }
        }
    }


    public void initListener() {
        // These listeners are only built here. showRewardAd attaches them to the ad just before
        // showing it.
        mGMRewardedAdListener = new GMRewardedAdListener() {

            @Override
            public void onRewardVerify(RewardItem rewardItem) {
                Map<String, Object> customData = rewardItem.getCustomData();
                if (customData != null) {
                    // The transaction id is logged only when "adnName" is "gdt". The cooldown and
                    // claim below run whatever the network.
                    if ("gdt".equals(customData.get("adnName"))) {
                        Logger.d(TAG, "rewardItem gdt: " + customData.get("transId"));
                    }
                }

                Log.d(TAG, "onRewardVerify");

                // The new wait is 1 to 30 whole minutes. Math.random() lies in [0,1), so 1 + r*30
                // lies in [1,31) and the cast truncates it, e.g. r = 0.5 gives 16. Saving the
                // current time as "date" starts the countdown that setId checks.
                PreferenceUtil.setPrefInt("math", (int) (1 + Math.random() * (30 - 1 + 1)));
                PreferenceUtil.setPrefLong("date", System.currentTimeMillis());
                // Claims the task stored by setId. The wait is saved before this call, so it
                // applies even if the claim request fails.
                gettaskreciver("" + id);
            }


            /**
             * 视频广告关闭回调
             */
            @Override
            public void onRewardedAdClosed() {
                Log.d(TAG, "onRewardedAdClosed");
            }

            /**
             * 视频广告开始播放回调
             */
            @Override
            public void onRewardedAdShow() {
                Log.d(TAG, "onRewardedAdShow");
            }

            /**
             * 视频广告页面播放异常回调
             *
             * @param adError 错误信息
             */
            @Override
            public void onRewardedAdShowFail(AdError adError) {
                // A failure reported without an error object is not logged.
                if (adError == null) {
                    return;
                }
                Log.d(TAG, "onRewardedAdShowFail, errCode: " + adError.code + ", errMsg: " + adError.message);

            }

            /**
             * 视频广告素材播放完成回调
             */
            @Override
            public void onVideoComplete() {
                Log.d(TAG, "onVideoComplete");
            }

            @Override
            public void onSkippedVideo() {

            }

            @Override
            public void onVideoError() {
                Log.d(TAG, "onVideoError");
            }

            @Override
            public void onRewardClick() {
                Log.d(TAG, "onRewardClick");
            }

        };

        mGMRewardedPlayAgainListener = new GMRewardedAdListener() {

            @Override
            public void onRewardVerify(RewardItem rewardItem) {
                Map<String, Object> customData = rewardItem.getCustomData();
                if (customData != null) {
                    if ("gdt".equals(customData.get("adnName"))) {
                        Logger.d(TAG, "rewardItem gdt: " + customData.get("transId"));
                    }
                }
                Log.d(TAG, "onRewardVerify---play again");
                // Same 1–30 minute rule as the first listener, so the replayed video also restarts
                // the wait before its own claim.
                PreferenceUtil.setPrefInt("math", (int) (1 + Math.random() * (30 - 1 + 1)));
                PreferenceUtil.setPrefLong("date", System.currentTimeMillis());
                gettaskreciver("" + id);
            }

            /**
             * 视频广告关闭回调
             */
            @Override
            public void onRewardedAdClosed() {
                Log.d(TAG, "onRewardedAdClosed---play again");
            }

            /**
             * 视频广告开始播放回调
             */
            @Override
            public void onRewardedAdShow() {
                Log.d(TAG, "onRewardedAdShow---play again");
            }

            /**
             * 视频广告页面播放异常回调
             *
             * @param adError 错误信息
             */
            @Override
            public void onRewardedAdShowFail(AdError adError) {
                if (adError == null) {
                    return;
                }
                Log.d(TAG, "onRewardedAdShowFail---play again, errCode: " + adError.code + ", errMsg: " + adError.message);
            }

            /**
             * 视频广告素材播放完成回调
             */
            @Override
            public void onVideoComplete() {
                Log.d(TAG, "onVideoComplete---play again");
            }

            @Override
            public void onSkippedVideo() {

            }

            @Override
            public void onVideoError() {
                Log.d(TAG, "onVideoError---play again");
            }

            @Override
            public void onRewardClick() {
                Log.d(TAG, "onRewardClick---play again");
            }
        };
    }


    /**
     * 初始化Loader，加载完成并缓存后展示广告
     */
    public void initAdLoader() {
        // A load success only sets mLoadSuccess. The ad is shown from onRewardVideoCached, and a
        // load failure clears the flag so that showRewardAd returns without showing.
        mAdRewardManager = new AdRewardManager(this, new GMRewardedAdLoadCallback() {
            @Override
            public void onRewardVideoAdLoad() {
                /**
                 * 激励视频广告加载成功回调
                 */
                mLoadSuccess = true;
                Log.e(TAG, "load RewardVideo ad success !");
                mAdRewardManager.printLoadAdInfo();
                mAdRewardManager.printLoadFailAdnInfo();
            }

            @Override
            public void onRewardVideoCached() {
                /**
                 * 缓存成功回调，在这里可以展示广告了
                 */
                mLoadSuccess = true;
                Log.d(TAG, "onRewardVideoCached....缓存成功");
                // Showing here, once the video is cached, is how a load started by setId ends in a
                // visible ad.
                showRewardAd();

            }

            @Override
            public void onRewardVideoLoadFail(AdError adError) {
                /**
                 * 广告加载失败的回调
                 */
                mLoadSuccess = false;
                Log.e(TAG, "load RewardVideo ad error : " + adError.code + ", " + adError.message);
                mAdRewardManager.printLoadFailAdnInfo();
            }


        });
    }

    /**
     * 展示广告，一般在onRewardVideoCached回调后，表示激励视频缓存成功，可以展示了
     */
    private void showRewardAd() {

        // showRewardAd returns without showing unless there has been a load since the last show
        // and the ad reports isReady.
        if (!mLoadSuccess || mAdRewardManager == null) {
            return;
        }
        Log.d(TAG, "onRewardVideoCached....1111111111111111");
        if (mAdRewardManager.getGMRewardAd() == null || !mAdRewardManager.getGMRewardAd().isReady()) {
            return;
        }
        Log.d(TAG, "onRewardVideoCached....2222222222");

        // Both listeners are set before showRewardAd so the reward callbacks reach this activity
        // and trigger the claim.
        mAdRewardManager.getGMRewardAd().setRewardAdListener(mGMRewardedAdListener);

        // 点击再看一条后加载并展示的激励视频广告激励回调
        mAdRewardManager.getGMRewardAd().setRewardPlayAgainListener(mGMRewardedPlayAgainListener);


        mAdRewardManager.getGMRewardAd().showRewardAd(MemTaskActivity.this);
        mAdRewardManager.printSHowAdInfo();

        mLoadSuccess = false;


    }

    /**
     * Views and the adapter are set up before initListener and initAdLoader, so the popup views
     * and the ad manager exist before setId is used.
     */
    @Override
    protected void initView() {
        openadvertisement();
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        layout_point = findViewById(R.id.layout_point);
        tv_point = findViewById(R.id.tv_point);
        recyclerView = findViewById(R.id.recyclerView);
        findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // tv_ok hides the points popup that gettaskreciver shows after a successful claim.
                layout_point.setVisibility(View.GONE);
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new TaskAdapter(tasklist, this);
        recyclerView.setAdapter(adapter);
        layout_pop = findViewById(R.id.layout_pop);
        tv_num1 = findViewById(R.id.tv_num1);
        tv_num2 = findViewById(R.id.tv_num2);
        tv_num3 = findViewById(R.id.tv_num3);
        tv_num4 = findViewById(R.id.tv_num4);
        tv_time = findViewById(R.id.tv_time);
        findViewById(R.id.img_delete_pop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the countdown popup that setId shows while the wait is still running.
                layout_pop.setVisibility(View.GONE);
            }
        });
        initListener();
        initAdLoader();
    }


    /**
     * Builds a new RewardVideoAD for the fixed position id, with this activity as listener,
     * server-side verification options and load params. A non-empty S2S token forces a new ad
     * built with that token. Otherwise mRewardVideoAD is returned when it exists and the stored
     * position id and volume flag match.
     */
    protected RewardVideoAD getRewardVideoAD() {
        RewardVideoAD rewardVideoAD;
        if (this.mRewardVideoAD == null || !"7042783317142396".equals(mCurrentPosId) || true != mCurrentVolumeOn || !TextUtils.isEmpty(mS2SBiddingToken)) {
            if (!TextUtils.isEmpty(mS2SBiddingToken)) {
                rewardVideoAD = new RewardVideoAD(this, "7042783317142396", this, true, mS2SBiddingToken);
            } else {
                rewardVideoAD = new RewardVideoAD(this, "7042783317142396", this, true);
            }

            rewardVideoAD.setServerSideVerificationOptions(new ServerSideVerificationOptions.Builder()
                    .setCustomData("APP's custom data") // optional
                    .setUserId("APP's user id for server verify") // optional
                    .build()
            );

            rewardVideoAD.setLoadAdParams(DemoUtil.getLoadAdParams("reward_video"));
            // Stored so the next call can compare them with its own values.
            mCurrentPosId = "7042783317142396";
            mCurrentVolumeOn = true;
        } else {
            rewardVideoAD = this.mRewardVideoAD;
        }
        return rewardVideoAD;
    }

    private RewardVideoAD mRewardVideoAD;

    /**
     * Runs on every onResume and after each successful claim. A status 1 response replaces the
     * whole list rather than merging with it.
     */
    @Override
    public void getData() {
        AccountLoader.getInstance().getmentask(new Callback<ResultInfo<List<MenTask>>>() {
            @Override
            public void onResponse(Call<ResultInfo<List<MenTask>>> call, Response<ResultInfo<List<MenTask>>> response) {
                // An HTTP error reaches onFailure. Status 1 means data, and statuses 2 and 3 send
                // the user through LoginUtil.clearlogin.
                switch (response.body().getStatus() + "") {
                    case "1":
                        tasklist = response.body().getData();
                        adapter.refreshData(tasklist);
                        break;
                    case "2":
                    case "3":
                        LoginUtil.clearlogin(MemTaskActivity.this, response.body());
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onFailure(Call<ResultInfo<List<MenTask>>> call, Throwable t) {

            }
        });
    }

    /**
     * Sends the claim for a task id. Status 1 reloads the list and shows the points popup using
     * the points saved by setId. Statuses 2 and 3 clear the login, and a network failure shows a
     * toast.
     */
    public void gettaskreciver(String taskId) {
        AccountLoader.getInstance().gettaskreciver(taskId, new Callback<ResultInfo<Task>>() {
            @Override
            public void onResponse(Call<ResultInfo<Task>> call, Response<ResultInfo<Task>> response) {
                switch (response.body().getStatus() + "") {
                    case "1":
                        getData();
                        // The popup update is wrapped so that an exception from the views ends
                        // only this step; the list reload above has already been requested.
                        try {
                            layout_point.setVisibility(View.VISIBLE);
                            tv_point.setText("恭喜获得" + point + "积分");
                        } catch (Exception e) {
                        }
                        break;
                    case "2":
                    case "3":
                        LoginUtil.clearlogin(MemTaskActivity.this, response.body());
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onFailure(Call<ResultInfo<Task>> call, Throwable t) {
                ToastUtils.showLongToast(MemTaskActivity.this, "网络异常，请稍后再试");
            }
        });
    }

    /**
     * The task list loads only here and after claims; initView does not request it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getData();
    }

    /**
     * On load this logs price details, and the fields logged depend on getRewardAdType (type 0
     * also logs the video duration). It then sets the custom download dialog when enabled, reports
     * the bidding result, and shows the ad at once.
     */
    @Override
    public void onADLoad() {
        // Converts the expire timestamp, treated here as on the elapsedRealtime clock, to wall
        // time. For example, an expiry at elapsed 1600 s read at elapsed 1000 s gives now plus 600
        // s.
        String message = "load ad success ! " + "expireTime = " + new Date(System.currentTimeMillis() + mRewardVideoAD.getExpireTimestamp() - SystemClock.elapsedRealtime());
        if (mRewardVideoAD.getRewardAdType() == 0) {
            Log.d(TAG, "eCPMLevel = " + mRewardVideoAD.getECPMLevel() + ", ECPM: " + mRewardVideoAD.getECPM() + " ,video duration = " + mRewardVideoAD.getVideoDuration() + ", testExtraInfo:" + mRewardVideoAD.getExtraInfo().get("mp") + ", request_id:" + mRewardVideoAD.getExtraInfo().get("request_id"));
        } else if (mRewardVideoAD.getRewardAdType() == 1) {
            Log.d(TAG, "eCPMLevel = " + mRewardVideoAD.getECPMLevel() + ", ECPM: " + mRewardVideoAD.getECPM() + ", testExtraInfo:" + mRewardVideoAD.getExtraInfo().get("mp") + ", request_id:" + mRewardVideoAD.getExtraInfo().get("request_id"));
        }
        if (DownloadConfirmHelper.USE_CUSTOM_DIALOG) {
            mRewardVideoAD.setDownloadConfirmListener(DownloadConfirmHelper.DOWNLOAD_CONFIRM_LISTENER);
        }
        reportBiddingResult(mRewardVideoAD);

        mIsLoadSuccess = true;
        mRewardVideoAD.showAD();
    }

    /**
     * 上报竞价结果，需要时设置广告胜出价格
     */
    private void reportBiddingResult(RewardVideoAD rewardVideoAD) {
        // Win/loss is reported first. The bid price of 300 is set only when
        // DemoUtil.isNeedSetBidECPM returns true.
        DemoBiddingC2SUtils.reportBiddingWinLoss(rewardVideoAD);

        if (DemoUtil.isNeedSetBidECPM()) {
            //设置广告胜出价格
            rewardVideoAD.setBidECPM(300);
        }
    }

    @Override
    public void onVideoCached() {
        Log.i(TAG, "onVideoCached");
    }

    @Override
    public void onADShow() {
        Log.i(TAG, "onADShow");
    }

    @Override
    public void onADExpose() {
        Log.i(TAG, "onADExpose");
    }

    @Override
    public void onReward(Map<String, Object> map) {
        // Claims the task through the same gettaskreciver call as the listeners in initListener,
        // but does not save a new "math"/"date" wait.
        Log.i(TAG, "onReward " + map.get("transId"));
        gettaskreciver("" + id);
    }


    @Override
    public void onADClick() {
        Log.i(TAG, "onADClick");
    }

    @Override
    public void onVideoComplete() {
        Log.i(TAG, "onVideoComplete");
    }

    @Override
    public void onADClose() {
        Log.i(TAG, "onADClose");
    }

    @Override
    public void onError(com.qq.e.comm.util.AdError adError) {

    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_memtask;
    }


}
