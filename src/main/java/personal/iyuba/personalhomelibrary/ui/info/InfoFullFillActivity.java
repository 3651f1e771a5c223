/*
 * Runs the screen where a user views and edits their profile: username, nickname, gender,
 * birthday, province and city, identity, education, school and avatar. onCreate binds the views
 * and loads the province and city table from a raw JSON resource. onPostCreate attaches the
 * presenter, reads the user id and name from the intent and asks for the user's details, which
 * come back through onUserDetailLoaded and fill the shared mEditInfo. Each row's click handler
 * edits mEditInfo and its text view; the commit button sends mEditInfo to the presenter. A
 * successful save returns the edited info as the activity result. Rows can be edited only when the
 * shown user is the logged-in one.
 */
package personal.iyuba.personalhomelibrary.ui.info;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.signature.StringSignature;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zaldenix.module.toolbox.GsonUtils;
import com.zaldenix.module.user.IyuUserManager;
import com.zaldenix.widget.unipicker.UniversityPickerDialog;
import com.zaldenix.widget.wd.WaitDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import personal.zaldenix.personalhomelibrary.PersonalHomeManager;
import personal.iyuba.personalhomelibrary.data.mem.UserImageStampHelper;
import personal.zaldenix.personalhomelibrary.data.model.User;
import personal.zaldenix.personalhomelibrary.data.model.UserDetailInfo;
import personal.iyuba.personalhomelibrary.event.PersonChangeEvent;
import personal.iyuba.personalhomelibrary.event.UserNameChangeEvent;
import personal.iyuba.personalhomelibrary.helper.PersonalSPHelper;
import personal.iyuba.personalhomelibrary.ui.base.BasicActivity;
import personal.iyuba.personalhomelibrary.ui.base.PersonBus;
import personal.iyuba.personalhomelibrary.ui.bg.UpdateBGEvent;
import personal.iyuba.personalhomelibrary.ui.widget.dialog.EditDialogCallBack;
import personal.iyuba.personalhomelibrary.ui.widget.dialog.EditViewDialog;
import personal.iyuba.personalhomelibrary.utils.FileUtil;
import personal.zaldenix.personalhomelibrary.utils.ToastFactory;
import personal.iyuba.presonalhomelibrary.R;

import timber.log.Timber;
import personal.zaldenix.personalhomelibrary.ui.info.EditInfo;
import personal.zaldenix.personalhomelibrary.ui.info.InfoMvpView;
import personal.zaldenix.personalhomelibrary.ui.info.InfoPresenter;

/**
 * 信息完善
 */
public class InfoFullFillActivity extends BasicActivity implements InfoMvpView {
    RelativeLayout mContainer;
    TextView mUsernameTv;
    TextView mNicknameTv;
    TextView mSexTv;
    TextView mBirthTv;
    TextView mProvinceTv;
    TextView mCityTv;
    TextView mIdentityTv;
    TextView mEducationTv;
    TextView mSchoolTv;
    ImageView mUserImage;
    Button mBtnCommit;
    RelativeLayout mRlNickname;
    RelativeLayout mRlName;
    RelativeLayout mRlSex;
    RelativeLayout mRlBirth;
    RelativeLayout mRlProvince;
    RelativeLayout mRlCity;
    RelativeLayout mRlIdentity;
    RelativeLayout mRlEducation;
    RelativeLayout mRlSchool;

    /**
     * 箭头
     */
    ImageView mIvArrow1;
    ImageView mIvArrow2;
    ImageView mIvArrow3;
    ImageView mIvArrow4;
    ImageView mIvArrow5;
    ImageView mIvArrow6;
    ImageView mIvArrow7;

    /**
     * Receives this activity as its view in onPostCreate and is detached in onDestroy, so calls
     * made between those two points have a view to report to.
     */
    InfoPresenter mPresenter;
    PersonalSPHelper mSPHelper;
    private WaitDialog mWaitDialog;
    /**
     * Identity choices, read from a string array resource in onCreate; the chosen string itself is
     * stored in mEditInfo.identity.
     */
    String[] identities;
    /**
     * Set by onEditSucceed; the toolbar home button returns mEditInfo as the result only when this
     * is true.
     */
    private boolean isInfoUploaded;
    /**
     * Read from the "uid" extra; 0 means no id was passed, and the screen then finishes instead of
     * loading details.
     */
    private int userId; //用户Id
    private String userName;
    /**
     * Province names in the order of the JSON file; each one is a key in cityMap.
     */
    private List<String> provinces;
    private HashMap<String, List<String>> cityMap;
    /**
     * The nickname as loaded, kept apart from mNicknameTv, which may show a placeholder; it
     * prefills the nickname dialog and is empty when the user has none.
     */
    private String nickName;
    /**
     * Edits of the form in progress; loaded details, dialog choices and commit all read or write
     * this one object.
     */
    private EditInfo mEditInfo;

    /**
     * The "uid" and "name" extras set here are the keys onPostCreate reads, so any change must be
     * made in both places.
     */
    public static Intent buildIntent(Context context, int userId, String loginName) {
        Intent intent = new Intent(context, InfoFullFillActivity.class);
        intent.putExtra("uid", userId);
        intent.putExtra("name", loginName);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_info_full_fill);
        mContainer=(RelativeLayout)findViewById(R.id.container);
        mUsernameTv=(TextView)findViewById(R.id.text_username);
        mNicknameTv=(TextView)findViewById(R.id.text_nickname);
        mSexTv=(TextView)findViewById(R.id.text_sex);
        mBirthTv=(TextView)findViewById(R.id.text_birth);
        mProvinceTv=(TextView)findViewById(R.id.text_province);
        mCityTv=(TextView)findViewById(R.id.text_city);
        mIdentityTv=(TextView)findViewById(R.id.text_identity);
        mEducationTv=(TextView)findViewById(R.id.text_education);
        mSchoolTv=(TextView)findViewById(R.id.text_school);
        mUserImage=(ImageView) findViewById(R.id.user_image);
        mBtnCommit=(Button)findViewById(R.id.button_commit);
        mRlNickname=(RelativeLayout)findViewById(R.id.relative_nickname_container);
        mRlName=(RelativeLayout)findViewById(R.id.relative_name_container);
        mRlSex=(RelativeLayout)findViewById(R.id.relative_sex_container);
        mRlBirth=(RelativeLayout)findViewById(R.id.relative_birth_container);
        mRlProvince=(RelativeLayout)findViewById(R.id.relative_province_container);
        mRlCity=(RelativeLayout)findViewById(R.id.relative_city_container);
        mRlIdentity=(RelativeLayout)findViewById(R.id.relative_identity_container);
        mRlEducation=(RelativeLayout)findViewById(R.id.relative_education_container);
        mRlSchool=(RelativeLayout)findViewById(R.id.relative_school_container);
        mIvArrow1=(ImageView)findViewById(R.id.iv_arrow1);
        mIvArrow2=(ImageView)findViewById(R.id.iv_arrow2);
        mIvArrow3=(ImageView)findViewById(R.id.iv_arrow3);
        mIvArrow4=(ImageView)findViewById(R.id.iv_arrow4);
        mIvArrow5=(ImageView)findViewById(R.id.iv_arrow5);
        mIvArrow6=(ImageView)findViewById(R.id.iv_arrow6);
        mIvArrow7=(ImageView)findViewById(R.id.iv_arrow7);
        findViewById(R.id.iv_back).setOnClickListener(this::clickBack);
        mRlName.setOnClickListener(this::clickName);
        mRlNickname.setOnClickListener(this::clickNickname);
        mRlSex.setOnClickListener(this::clickSex);
        mRlBirth.setOnClickListener(this::clickBirth);
        mRlProvince.setOnClickListener(this::clickProvince);
        mRlCity.setOnClickListener(this::clickCity);
        mRlIdentity.setOnClickListener(this::clickIdentity);
        mRlEducation.setOnClickListener(this::clickEducation);
        mRlSchool.setOnClickListener(this::clickSchool);
        mBtnCommit.setOnClickListener(this::clickCommit);
        mUserImage.setOnClickListener(this::clickUser);
        mWaitDialog = new WaitDialog(this).setContent("Loading...");//请求提示条
        mSPHelper = PersonalSPHelper.getInstance(); //单例
        mPresenter = new InfoPresenter();
        // The city table is parsed synchronously on the main thread before the screen is shown, so
        // provinces and cityMap are never null when a click handler runs.
        Pair<List<String>, HashMap<String, List<String>>> pair = loadCity();
        provinces = pair.first;
        cityMap = pair.second;
        identities = getResources().getStringArray(R.array.identity_range_personal); //身份列表
    }
    /**
     * 读取城市数据，返回省份列表和省份到城市列表的映射
     */
    private Pair<List<String>, HashMap<String, List<String>>> loadCity() {
        // Expects the raw file to be a JSON array of objects, each with a "province" string and a
        // "city" string array. For example, [{"province":"A","city":["x","y"]}] gives provinces
        // [A] and cityMap {A:[x,y]}. An empty array gives an empty list and map. A repeated
        // province is added to the list twice, while the map keeps only its last city list.
        List<String> provinces = new ArrayList<>();
        HashMap<String, List<String>> cityMap = new HashMap<>();
        String json = FileUtil.readStringFromRaw(this, R.raw.city_personal);//读取 raw 里的 json 文件
        JsonArray jsonArray = GsonUtils.toJsonArray(json);

        for (JsonElement element : jsonArray)
        {
            JsonObject object = element.getAsJsonObject();
            // ---------------解析json 取省份和城市----------
            String province = object.get("province").getAsString();
            // The city array is turned back into text and parsed again as a list of strings.
            List<String> cityList = GsonUtils.toObjectList(object.get("city").getAsJsonArray().toString(),
                    String.class);
            provinces.add(province);
            cityMap.put(province, cityList);
        }
        return Pair.create(provinces, cityMap);
    }

    /**
     * Setup that needs the presenter and intent data is done here, after onCreate has bound every
     * view.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The view is attached and the bus registered before the detail request, so a reply or a
        // background event already has a target.
        mPresenter.attachView(this);
        PersonBus.BUS.register(this);
        setTitle(R.string.person_fix_personal);
        mEditInfo = new EditInfo();
        userId = getIntent().getIntExtra("uid", 0);
        userName = getIntent().getStringExtra("name");
        mUsernameTv.setText(userName);
        if (userId != 0) {
            mPresenter.getUserDetail(userId);
        } else {
            finish();
        }
        // Applies the stored background directly at startup; later changes arrive through the same
        // method as bus events.
        onEvent(new UpdateBGEvent(mSPHelper.getMainBgInfo()));
        //显示头像
        Glide.with(this)
                .load(User.getUserBigImage(userId))
                .asBitmap()
                .signature(buildImageSignature(userId))
                .placeholder(R.drawable.avatar_round_personal)       //默认图像
                .transform(new CropCircleTransformation(this))
                .dontAnimate()
                .into(mUserImage);

        // Runs after the id is known, because editing is allowed only for the logged-in user's own
        // profile.
        initClick(userId);
    }
    /**
     * Keys the avatar in Glide's cache by the current stamp from UserImageStampHelper. When that
     * stamp changes, the old cached image is no longer matched and the avatar is loaded again. The
     * avatar loads in onPostCreate and onActivityResult both use it, as a bitmap cut into a circle
     * with a round placeholder.
     */
    private StringSignature buildImageSignature(int uid) {
        return new StringSignature(UserImageStampHelper.getInstance().getCurrentUserStamp());
    }

    /**
     * The logged-in user is sent to UploadImageActivity with request code 233, which
     * onActivityResult checks for. Any other user's avatar opens full screen instead.
     */
    private void clickUser(View v) {
        if (userId == IyuUserManager.getInstance().getUserId()) {
            startActivityForResult(UploadImageActivity.buildIntent(this), 233);
        } else {
            showPhoto(User.getUserBigImage(userId));
        }
    }
    /**
     * 查看他人信息时禁止编辑，查看自己信息时按配置决定能否修改昵称
     *
     * @param userId 用户id
     */
    private void initClick(int userId) {
        // For another user, every row is disabled and the commit button and all seven arrows are
        // hidden. The early return keeps the nickname setting below from turning that row back on.
        if (userId != IyuUserManager.getInstance().getUserId()) { //不是当前登录用户，不能修改信息
            mRlName.setEnabled(false);
            mRlBirth.setEnabled(false);
            mRlIdentity.setEnabled(false);
            mRlEducation.setEnabled(false);
            mRlProvince.setEnabled(false);
            mRlCity.setEnabled(false);
            mRlSex.setEnabled(false);
            mRlSchool.setEnabled(false);
            mRlNickname.setEnabled(false);
            mBtnCommit.setVisibility(View.GONE);
            mIvArrow1.setVisibility(View.GONE);
            mIvArrow2.setVisibility(View.GONE);
            mIvArrow3.setVisibility(View.GONE);
            mIvArrow4.setVisibility(View.GONE);
            mIvArrow5.setVisibility(View.GONE);
            mIvArrow6.setVisibility(View.GONE);
            mIvArrow7.setVisibility(View.GONE);
            return;
        }

        // Only the owner reaches this point, so the global PersonalHomeManager flag alone decides
        // whether the nickname row reacts to taps.
        if (PersonalHomeManager.enableEditNickname) { //是否允许修改昵称
            mRlNickname.setEnabled(true);
        } else {
            mRlNickname.setEnabled(false);
        }
    }

    @Override
    protected void onDestroy() {
        // Undoes the bus registration and the presenter attach done in onPostCreate.
        super.onDestroy();
        PersonBus.BUS.unregister(this);
        mPresenter.detachView();
    }

    /**
     * menu选择框，如果信息有变则返回到上级界面
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The edited info is returned only after a save has succeeded; otherwise the
                // screen closes with no result set.
                if (isInfoUploaded) {
                    Intent data = new Intent();
                    data.putExtra("edit_info", mEditInfo);
                    setResult(RESULT_OK, data);
                }
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateBGEvent event) {
        // A resource background stores its drawable id as decimal text in data, so it is parsed to
        // an int. A file background is loaded by Glide. A background that is neither leaves the
        // container as it is.
        if (event.mainBgInfo.isResource()) {
            int resId = Integer.parseInt(event.mainBgInfo.data);
            mContainer.setBackgroundResource(resId);
        } else if (event.mainBgInfo.isFile()) {
            // Memory and disk caching are both turned off, so a new image saved to the same file
            // path is read again instead of served from cache.
            Glide.with(this).load(event.mainBgInfo.data)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .dontAnimate()
                    .into(new SimpleTarget<GlideDrawable>() {
                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                            mContainer.setBackground(resource);
                        }
                    });
        }
    }

    /**
     * 修改用户名：弹出ＤＩＡＬＯＧ
     */
    private void clickName(View v) {
        // Renaming goes through ModifyNameDialog; only its success callback changes local state.
        new ModifyNameDialog(this)
                .setUserId(userId)
                .setOldName(userName)
                .setModifySuccessCallback(new ModifyNameDialog.ModifySuccessCallback() {
                    @Override
                    public void call(String newName) {
                        // On success the new name is shown, written into IyuUserManager and posted
                        // as UserNameChangeEvent on the default EventBus, not on PersonBus.BUS,
                        // which this screen listens to.
                        userName = newName;
                        mUsernameTv.setText(userName);
                        //更新User的用户名
                        IyuUserManager.getInstance().updateUserName(userName);
                        EventBus.getDefault().post(new UserNameChangeEvent(userName));
                    }
                })
                .show();
    }

    /**
     * 设置用户昵称
     */
    private void clickNickname(View v) {
        //非VIP不能修改昵称
        if (!IyuUserManager.getInstance().isVip()) {
            // Users who are not VIP get no dialog and no message.
            return;
        }
        // Prefills from nickName rather than the text view, so the "暂无昵称" placeholder is never
        // edited as if it were a real nickname.
        String userNickname = nickName;
        final EditViewDialog mDialog = new EditViewDialog.Builder(this, new EditDialogCallBack() {
            @Override
            public void agree(String string) {
                // The nickname is sent to the presenter at once on confirm, apart from the commit
                // button and from mEditInfo.
                mPresenter.editNickName(userId, string);
            }
        }).setTitle("修改我的昵称")
                .setEtText(userNickname)   // 昵称内容的文本
                .setTvAgree(getString(R.string.alert_btn_ok_personal))
                .setHint("修改昵称！(最多30个字)")
                .setMaxEms(30)
                .create();
        mDialog.show();
    }

    private void clickSex(View v) {
        // Gender "1" preselects the first item; any other value, null included, preselects the
        // second.
        int index = "1".equals(mEditInfo.gender) ? 0 : 1;
        new AlertDialog.Builder(this)
                .setTitle("请选择性别")                                  //标题
                .setSingleChoiceItems(R.array.gender_personal, index, new DialogInterface.OnClickListener() { //单选框
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Item 1 maps to "0" (female); every other index, in practice item 0, maps
                        // to "1" (male).
                        switch (which) {
                            default:
                                mEditInfo.gender = "1";
                                mSexTv.setText(R.string.male_personal);
                                break;
                            case 1:
                                mEditInfo.gender = "0";
                                mSexTv.setText(R.string.female_personal);
                                break;
                        }
                        dialog.dismiss();//关闭dialog
                    }
                })
                .setNegativeButton(R.string.cancel_personal, null)
                .create()
                .show();
    }

    /**
     * Shows the image in a full-screen dialog; tapping the photo or the area around it closes it.
     */
    private void showPhoto(String url) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.DialogFill_personal);
        final AlertDialog alertDialog = builder.create();
        View view = getLayoutInflater().inflate(R.layout.dialog_photo_personal, null);
        alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
        // The dialog is shown before its window content and size are set, then stretched to
        // MATCH_PARENT both ways to fill the screen.
        alertDialog.show();
        alertDialog.getWindow().setContentView(view);
        alertDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        FrameLayout mRootView = view.findViewById(R.id.fl_layout);
        mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        ImageView photoImageView = view.findViewById(R.id.iv_photo);
        Glide.with(this)
                .load(url)
                .placeholder(R.drawable.loading_personal)
                .dontAnimate()
                .into(photoImageView);
        photoImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * 设置生日
     */
    void clickBirth(View view) {
        // The current date serves as the picker's start value and as the upper limit checked in
        // the listener.
        Calendar calendar = Calendar.getInstance();
        final Calendar finalCalendar1 = calendar;
        //初始化当前日期
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog dialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override                   //点击日期后执行  更新日期
                    public void onDateSet(DatePicker view, int y, int m, int d) {
                        Timber.i("year %s month %s day %s", y, m, d);
                        Calendar newCalendar = Calendar.getInstance();
                        newCalendar.set(Calendar.YEAR, y);
                        newCalendar.set(Calendar.MONTH, m);
                        newCalendar.set(Calendar.DAY_OF_MONTH, d);
                        // A date later than now, or more than 200 years back, is rejected with a
                        // toast and mEditInfo is left unchanged. For example, in 2024 the year
                        // 1823 is rejected (201 years), while 1824 is accepted.
                        if (newCalendar.after(finalCalendar1) ||    //选择的日期如果在当前日期之后，或者超过一定年限
                                (finalCalendar1.get(Calendar.YEAR) - y > 200)) {
                            ToastFactory.showShort(InfoFullFillActivity.this,
                                    "亲,您穿越啦o(≧v≦)o~~");
                        } else {
                            // DatePicker months start at 0, so one is added: choosing 5 March 2000
                            // gives m = 2 and calls setBirthDay(2000, 3, 5).
                            mEditInfo.setBirthDay(y, m + 1, d);
                            mBirthTv.setText(mEditInfo.birthdayInfo);
                        }
                    }
                },
                year, month, day);
        dialog.show();
    }

    /**
     * 设置所在省份
     */
    private void clickProvince(View view) {
        new AlertDialog.Builder(this) //弹窗选择省份，省份变化时城市重置为该省第一个城市
                .setTitle("选择省份")
                .setItems(provinces.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String selectedProvince = provinces.get(which);
                        // Choosing the province already set keeps the current city; a different
                        // province resets the city to the first in its list.
                        if (!selectedProvince.equals(mEditInfo.province)) {
                            mEditInfo.province = selectedProvince;
                            mProvinceTv.setText(mEditInfo.province);
                            // A province from the list is always a key of cityMap, since loadCity
                            // fills both from the same entries.
                            List<String> cities = cityMap.get(selectedProvince);
                            mEditInfo.city = cities.get(0);
                            mCityTv.setText(mEditInfo.city);
                        }
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    /**
     * 设置城市
     */
    private void clickCity(View view) {
        // Blocks the city dialog until a province from the table is set; loaded details whose
        // province is not in the table were cleared to empty, so they also land here.
        if (TextUtils.isEmpty(mEditInfo.province) || !provinces.contains(mEditInfo.province)) {
            ToastFactory.showShort(this, "请先选择省份!");
            return;
        }
        // The list is final because the dialog listener reads it when an item is tapped.
        final List<String> cities = cityMap.get(mEditInfo.province);

        new AlertDialog.Builder(this)
                .setTitle("选择城市")
                .setItems(cities.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String selectedCity = cities.get(which);
                        if (!selectedCity.equals(mEditInfo.city)) {
                            mEditInfo.city = selectedCity;
                            mCityTv.setText(mEditInfo.city);
                        }
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }
    /**
     * 选择身份
     */
    void clickIdentity(View view) {
        // Each tap replaces the identity with the chosen entry and closes the dialog.
        new AlertDialog.Builder(this)
                .setTitle("选择一个身份")
                .setItems(identities, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mEditInfo.identity = identities[which];
                        mIdentityTv.setText(identities[which]);
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * 选择学历
     */
    void clickEducation(View view) {
        // A fixed list of eight levels; the Chinese text of the chosen entry is what gets stored
        // and sent.
        final String[] educations = new String[]{"小学", "初中", "高中",
                "中等专业学校", "大学专科", "本科", "硕士", "博士"};
        new AlertDialog.Builder(this)
                .setTitle("选择学历")
                .setItems(educations, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mEditInfo.education = educations[which];
                        mEducationTv.setText(educations[which]);
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * 设置学校
     */
    private void clickSchool(View view) {
        // The school string returned by the picker is stored and shown as it is.
        new UniversityPickerDialog(this)  // 打开学校选择框
                .setOnPickerResultListener(new UniversityPickerDialog.OnPickerResultListener() { //选择后执行下面事件
                    @Override
                    public void onResult(String school) {
                        mEditInfo.school = school;
                        mSchoolTv.setText(school);
                    }
                }).show();
    }

    /**
     * 点击提交，发送各种修改
     */
    private void clickCommit(View view) {
        // EditInfo packs the edited fields into one key string and one value string, which go to
        // the presenter together with the user id.
        Pair<String, String> pair = mEditInfo.buildKeyValuePair();
        String keys = pair.first;
        String value = pair.second;
        mPresenter.edit(userId, keys, value);
    }

    /**
     * 退出当前界面
     */
    private void clickBack(View view) {
        // Plain finish, so unlike the home menu item it never sets a result.
        finish();
    }

    /**
     * 把数据填进界面
     */
    public void setText(EditInfo editInfo) {
        // Only "1" shows male; any other gender value, null included, shows female.
        if ("1".equals(editInfo.gender)) {
            mSexTv.setText(R.string.male_personal);
        } else {
            mSexTv.setText(R.string.female_personal);
        }
        // A missing nickname shows a placeholder, while nickName is set to empty so the edit
        // dialog opens blank.
        if (TextUtils.isEmpty(editInfo.nickName)) {
            mNicknameTv.setText("暂无昵称");
            nickName = "";//用于修改
        } else {
            mNicknameTv.setText(editInfo.nickName);
            nickName = editInfo.nickName;//用于修改
        }
        mBirthTv.setText(editInfo.birthdayInfo);
        mProvinceTv.setText(editInfo.province);
        mCityTv.setText(editInfo.city);
        mIdentityTv.setText(editInfo.identity);
        mEducationTv.setText(editInfo.education);
        mSchoolTv.setText(editInfo.school);
    }

    @Override
    public void setWaitDialog(boolean flag) {
        // true shows the shared "Loading..." dialog and false hides it.
        if (flag) {
            mWaitDialog.show();
        } else {
            mWaitDialog.dismiss();
        }
    }

    @Override
    public void showMessage(String msg) {
        ToastFactory.showShort(this, msg);
        // Only an exact match with this success text counts as a saved edit; any other message is
        // just shown as a toast.
        if (msg.equals("信息修改成功!")) {
            
            // Copies the name and nickname from their text views so the result carries renames
            // made through the dialogs. It then sets RESULT_OK, posts PersonChangeEvent and closes
            // the screen.
            mEditInfo.userName = mUsernameTv.getText().toString();
            mEditInfo.nickName = mNicknameTv.getText().toString();
            Intent intent = new Intent();
            intent.putExtra("edit_info", mEditInfo);
            setResult(RESULT_OK, intent);
            EventBus.getDefault().post(new PersonChangeEvent());
            finish();
        }
    }

    @Override
    public void showError(String err) {
        // Cannot be dismissed by tapping outside; OK closes the dialog and the whole screen.
        new AlertDialog.Builder(this)   //普通的弹窗
                .setCancelable(false)
                .setTitle(R.string.alert_personal)
                .setMessage(err)
                .setPositiveButton(R.string.ok_personal, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                })
                .create()
                .show();
    }

    @Override
    public void onUserDetailLoaded(UserDetailInfo userDetailInfo) {
        // Copies the loaded details into mEditInfo, then setText shows them all at once.
        mEditInfo.gender = userDetailInfo.gender;
        mEditInfo.setBirthDayInfo(userDetailInfo.birthday);
        // Residence must be exactly "province city", separated by one space, with the province in
        // the table and the city in that province's list. For example, "A x" with A mapped to [x,
        // y] is kept, while "A" alone or "A x z" is not.
        String[] strings = userDetailInfo.resideLocation.split(" "); //居住地格式为 "省份 城市"
        if (strings.length == 2 && provinces.contains(strings[0])
                && cityMap.get(strings[0]).contains(strings[1])) {
            mEditInfo.province = strings[0];
            mEditInfo.city = strings[1];
        } else {
            // A residence that does not match clears both fields, so the city row stays blocked
            // until a province is chosen.
            mEditInfo.province = "";
            mEditInfo.city = "";
        }
        mEditInfo.education = userDetailInfo.education;
        mEditInfo.identity = userDetailInfo.occupation;
        mEditInfo.school = userDetailInfo.graduateSchool;
        mEditInfo.nickName = userDetailInfo.nickName;
        setText(mEditInfo);
    }
    @Override
    public void onEditSucceed(String msg) {
        // Only sets the flag read by the home menu item; the screen stays open.
        isInfoUploaded = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the avatar upload started in clickUser, code 233, reloads
        // the avatar.
        if (requestCode == 233 && resultCode == RESULT_OK) {
            // The old image is cleared first, then Glide reloads the same URL with the stamp
            // signature so the new avatar is not served from cache.
            if (mUserImage.getResources() != null) {
                mUserImage.setImageDrawable(null);
            }

            String userPhotoImageUrl = User.getUserBigImage(userId);
            Timber.e(userPhotoImageUrl);
            Glide.with(this)
                    .load(userPhotoImageUrl)
                    .asBitmap()
                    .signature(buildImageSignature(userId))
                    .placeholder(R.drawable.avatar_round_personal)
                    .transform(new CropCircleTransformation(this))
                    .dontAnimate()
                    .into(mUserImage);
        }
    }
}
