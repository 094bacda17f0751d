/*
 * Shows the signed-in user's profile and lets each field be changed. initView wires the rows: most
 * open a separate editing screen, while the region and birthday rows open pickers here whose
 * choice goes to the server through changeinfo. Every value shown is read from
 * BaseApplication.getLoginUser(). refreshView copies that user into the views on each onResume and
 * after each successful edit. changeinfo sends a LoginUser holding only the changed fields and, on
 * status 1, replaces the stored user and token with the server's reply.
 */
package com.app.xiaopiqiu.activity;

import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.app.xiaopiqiu.R;
import com.app.xiaopiqiu.base.BaseActivity;
import com.app.xiaopiqiu.base.BaseApplication;
import com.app.xiaopiqiu.net.ResultInfo;
import com.app.xiaopiqiu.net.service_imp.AccountLoader;
import com.app.xiaopiqiu.protocol.LoginUser;
import com.app.xiaopiqiu.utils.LoginUtil;
import com.app.xiaopiqiu.utils.PreferenceUtil;
import com.app.xiaopiqiu.utils.ToastUtils;
import com.app.xiaopiqiu.weight.CircleImageView;
import com.bigkoo.pickerview.TimePickerView;
import com.bumptech.glide.Glide;
import com.lljjcoder.citypickerview.widget.CityPicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Response;

public class UserInfoActivity extends BaseActivity {
    private TextView tv_nickname,tv_sex,tv_address,tv_birthday,tv_email,tv_id;
    private CircleImageView img_head;
    private CityPicker mCP;

    private static final int MY_ADD_CASE_CALL_PHONE = 6;
    private static final int MY_ADD_CASE_CALL_PHONE2 = 7;
    private String filename;

    @Override
    protected void initView() {
        openadvertisement();
        tv_nickname=findViewById(R.id.tv_nickname);
        tv_sex=findViewById(R.id.tv_sex);
        tv_address=findViewById(R.id.tv_address);
        tv_birthday=findViewById(R.id.tv_birthday);
        tv_email=findViewById(R.id.tv_email);
        img_head=findViewById(R.id.img_head);
        tv_id=findViewById(R.id.tv_id);
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.layout_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(UserInfoActivity.this,HeadImageActivity.class);
                startActivity(intent);
            }
        });


        findViewById(R.id.layout_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(UserInfoActivity.this,EditNicknameActivity.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.layout_3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(UserInfoActivity.this,EditSexActivity.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.layout_4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new CityPicker is built on every tap, so each show() starts from the default
                // region; mCP stays null until this row is first tapped.
                mYunCityPicher();
                mCP.show();

            }
        });

        findViewById(R.id.layout_5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The birthday picker is built and shown inside initTimePicker1, again fresh on
                // each tap.
                initTimePicker1();
            }
        });
        findViewById(R.id.layout_6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(UserInfoActivity.this,EmailActivity.class);
                startActivity(intent);
            }
        });
        findViewById(R.id.layout_7).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(UserInfoActivity.this,VerificationActivity.class);
                // Extra id 1 makes VerificationActivity open EditPhoneActivity after the password
                // check; 0, its default, would open PayPasswordActivity instead.
                intent.putExtra("id",1);
                startActivity(intent);
            }
        });
        findViewById(R.id.layout_8).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(UserInfoActivity.this,MyQrCodeActivity.class);
                startActivity(intent);
            }
        });

    }
    /**
     * Does nothing when no user is stored. A missing field shows 未填写, or 未绑定 for email. A null
     * display id leaves tv_id as it is. The avatar loads only for a non-empty URL and is scaled to
     * 100x100.
     */
    public void refreshView()
    {
        if(BaseApplication.getLoginUser()!=null)
        {
            if(BaseApplication.getLoginUser().getDisplayId()!=null)
            {
                tv_id.setText(BaseApplication.getLoginUser().getDisplayId());
            }
            if(BaseApplication.getLoginUser().getNickname()!=null)
            {
                tv_nickname.setText(""+BaseApplication.getLoginUser().getNickname());
            }else {
                tv_nickname.setText("未填写");
            }
            if(BaseApplication.getLoginUser().getSex()!=null)
            {
                tv_sex.setText(""+BaseApplication.getLoginUser().getSex());
            }else
            {
                tv_sex.setText("未填写");
            }

            if(BaseApplication.getLoginUser().getProvince()!=null)
            {
                // The null check looks at province alone, and the three parts are joined with no
                // separator.
                tv_address.setText(BaseApplication.getLoginUser().getProvince()+BaseApplication.getLoginUser().getCity()+BaseApplication.getLoginUser().getDistrict());
            }else {
                tv_address.setText("未填写");
            }
            if(BaseApplication.getLoginUser().getBirthyear()!=null) {
                // The three stored numbers are concatenated without padding, so a month of 5 shows
                // as 5月. The picker's own text right after a selection pads it to 05月 until the
                // next refresh.
                tv_birthday.setText(BaseApplication.getLoginUser().getBirthyear()+"年"+BaseApplication.getLoginUser().getBirthmonth()+"月"+BaseApplication.getLoginUser().getBirthday()+"日");
            }
            else {
                tv_birthday.setText("未填写");
            }
            if(BaseApplication.getLoginUser().getEmail()!=null)
            {
                tv_email.setText(""+BaseApplication.getLoginUser().getEmail());
            }else {
                tv_email.setText("未绑定");
            }
            if(BaseApplication.getLoginUser().getHeadicon()!=null&&!BaseApplication.getLoginUser().getHeadicon().equals(""))
            {
                Glide.with(this).load(BaseApplication.getLoginUser().getHeadicon()).override(100,100).into(img_head);
            }
        }
    }
    /**
     * Builds the region picker with 四川省 and 成都市 preselected and three levels shown. The listener
     * attached below is what saves a choice.
     */
    public void mYunCityPicher() {
        mCP = new CityPicker.Builder(this)
                .textSize(20)
                .title("选择所在地区")
                .backgroundPop(0xa0000000)
                .titleBackgroundColor("#0CB6CA")
                .titleTextColor("#000000")
                .backgroundPop(0xa0000000)
                .confirTextColor("#000000")
                .cancelTextColor("#000000")
                .province("四川省")
                .city("成都市")
                .district("xx区")
                .textColor(Color.parseColor("#000000"))
                .provinceCyclic(true)
                .cityCyclic(false)
                .districtCyclic(false)
                .visibleItemsCount(7)
                .itemPadding(10)
                .onlyShowProvinceAndCity(false)
                .build();
        //监听选择点击事件及返回结果
        mCP.setOnCityItemClickListener(new CityPicker.OnCityItemClickListener() {
            @Override
            public void onSelected(String... citySelected) {
                //省份
                String province = citySelected[0];
                //城市
                String city = citySelected[1];
                //区县（如果设定了两级联动，那么该项返回空）
                String district = citySelected[2];
                //邮编
                String code = citySelected[3];
                //为TextView赋值

                tv_address.setText(province +city+district );
                // Only the region fields are set on a fresh LoginUser, so the request carries just
                // this change. The label is updated at once and redrawn from the server's copy on
                // success.
                LoginUser user=new LoginUser();
               user.setProvince(province);
               user.setCity(city);
               user.setDistrict(district);
                changeinfo(user);

            }

            @Override
            public void onCancel() {
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Re-reading the stored user here means the screen shows whatever it holds when the user
        // comes back from any screen launched in initView.
        refreshView();
    }
    private void initTimePicker1() {
        Date date = new Date(System.currentTimeMillis());
        // Today's year, month and day come from formatting the current time with each pattern and
        // parsing the digits; they set the picker's upper limit.
        double yearValue = Double.parseDouble(new SimpleDateFormat("yyyy ").format(date));
        int year = (int) yearValue;
        double monthValue = Double.parseDouble(new SimpleDateFormat("MM ").format(date));
        int month = (int) monthValue;
        double dayValue = Double.parseDouble(new SimpleDateFormat("dd ").format(date));
        int day = (int) dayValue;

        Calendar selectedDate = Calendar.getInstance();//系统当前时间
        Calendar startDate = Calendar.getInstance();
        startDate.set(1900, 0, 1);
        Calendar endDate = Calendar.getInstance();
        // Calendar months are zero-based, so month - 1 turns the parsed 1-12 month into the index
        // set() expects. Selectable birthdays thus run from the start of 1900 through today.
        endDate.set(year, month - 1, day);
        //时间选择器
        TimePickerView pvCustomTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                //选中事件回调
                tv_birthday.setText(getTime(date));
                LoginUser user=new LoginUser();
                // The chosen date is split back into three ints through the yyyy, MM and dd
                // formatters. parseInt drops the zero padding, so a month formatted as 05 is
                // stored as 5.
                user.setBirthyear(Integer.parseInt(getTime1(date)));
                user.setBirthmonth(Integer.parseInt(getTime2(date)));
                user.setBirthday(Integer.parseInt(getTime3(date)));
                changeinfo(user);
            }
        })
                //年月日时分秒 的显示与否，不设置则默认全部显示
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "", "", "")
                .isCenterLabel(false)

                .setDividerColor(Color.RED)
                .setTextColorCenter(Color.RED)
                .setTextColorOut(Color.BLUE)

                .setContentSize(21)
                .setDate(selectedDate)
                .setLineSpacingMultiplier((float) 1.2)

                .setTextXOffset(-10, 0, 10, 0, 0, 0)
                .setRangDate(startDate, endDate)
                .setDecorView(null)

                .build();

        pvCustomTime.show();
    }
    /**
     * Zero-padded text shown immediately after picking; month 5 and day 3 appear as 05月03日.
     */
    private String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
        return format.format(date);
    }
    private String getTime1(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy");
        return format.format(date);
    }
    private String getTime2(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("MM");
        return format.format(date);
    }
    private String getTime3(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("dd");
        return format.format(date);
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_userinfo;
    }

    @Override
    public void getData() {

    }
    /**
     * Status 2 or 3 passes the reply to LoginUtil.clearlogin. Status 1 saves the returned token,
     * marks the app logged in, stores the returned user, shows a toast and redraws. Other statuses
     * are ignored, and a transport failure is only logged.
     */
    public void changeinfo(LoginUser user)
    {
        AccountLoader.getInstance().edituserinfo(user, new retrofit2.Callback<ResultInfo<LoginUser>>() {
            @Override
            public void onResponse(Call<ResultInfo<LoginUser>> call, Response<ResultInfo<LoginUser>> response) {
                // The numeric status is turned into a String so the switch can match string cases.
                switch (response.body().getStatus() + ""){
                    case "2":
                    case "3":{
                        LoginUtil.clearlogin(UserInfoActivity.this,response.body());
                        break;
                    }
                    case"1":
                        PreferenceUtil.setPrefString("loginToken",response.body().getData().getLoginToken());
                        BaseApplication.setIflogin(true);
                        BaseApplication.setLoginUser(response.body().getData());
                        ToastUtils.showLongToast(UserInfoActivity.this,"修改成功");
                        refreshView();
                        break;
                }
            }
            @Override
            public void onFailure(Call<ResultInfo<LoginUser>> call, Throwable t) {
                Log.e("TAG",t.toString());
            }
        });
    }
}
