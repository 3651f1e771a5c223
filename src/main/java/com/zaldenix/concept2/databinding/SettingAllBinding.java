/*
 * Collects typed references to every control of the setting_all layout, a RelativeLayout screen
 * made of check boxes, row layouts and text views. The inflate overloads build the tree and pass
 * its root to bind. bind looks up each child id one by one and returns a binding only if every one
 * is found; otherwise it throws, naming the first missing id. The root itself is exposed twice,
 * through getRoot and through the backlayout field. Field declarations, constructor arguments,
 * lookups in bind and the final constructor call all list the views in one shared order.
 */
package com.zaldenix.concept2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldenix.concept2.R;

public final class SettingAllBinding implements ViewBinding {
  /**
   * Private root returned by getRoot; backlayout holds the same object.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Field names come from the ids by dropping underscores and capitalising the following letter.
   * CheckBox_auto_play becomes CheckBoxAutoPlay, and because that id already starts with a
   * capital, these six fields start upper-case unlike the rest.
   */
  @NonNull
  public final CheckBox CheckBoxAutoPlay;

  @NonNull
  public final CheckBox CheckBoxAutoStop;

  @NonNull
  public final CheckBox CheckBoxAutoSyncho;

  @NonNull
  public final CheckBox CheckBoxHighSpeedDownload;

  @NonNull
  public final CheckBox CheckBoxPushMessage;

  @NonNull
  public final CheckBox CheckBoxScreenLit;

  @NonNull
  public final RelativeLayout aboutBtn;

  /**
   * Not looked up as a child: bind stores the root view here, so this field and getRoot return the
   * same RelativeLayout.
   */
  @NonNull
  public final RelativeLayout backlayout;

  /**
   * The btn-prefixed fields, like aboutBtn and the other Btn-suffixed ones, are typed
   * RelativeLayout, not Button.
   */
  @NonNull
  public final RelativeLayout btnAutoPlay;

  @NonNull
  public final RelativeLayout btnAutoStop;

  @NonNull
  public final RelativeLayout btnAutoSyncho;

  @NonNull
  public final RelativeLayout btnHighSpeedDownload;

  @NonNull
  public final RelativeLayout btnPushMessage;

  @NonNull
  public final RelativeLayout btnScreenLit;

  /**
   * The only Button in this binding.
   */
  @NonNull
  public final Button buttonBack;

  @NonNull
  public final RelativeLayout clearMicroclass;

  @NonNull
  public final RelativeLayout clearPic;

  @NonNull
  public final RelativeLayout clearVideo;

  @NonNull
  public final RelativeLayout feedbackBtn;

  @NonNull
  public final RelativeLayout helpUseBtn;

  @NonNull
  public final RelativeLayout logoutBtn;

  /**
   * The id picSize is already camel case, so the field name equals the id; soundSize, textView1,
   * sleepTextView and savingpathTextView follow the same rule.
   */
  @NonNull
  public final TextView picSize;

  @NonNull
  public final RelativeLayout r1;

  @NonNull
  public final RelativeLayout recommendBtn;

  /**
   * Comes from id savingpath_path, while the next field comes from the separate camel-case id
   * savingpathTextView; both are TextViews.
   */
  @NonNull
  public final TextView savingpathPath;

  @NonNull
  public final TextView savingpathTextView;

  @NonNull
  public final RelativeLayout settingSavingPath;

  @NonNull
  public final RelativeLayout sleepMod;

  @NonNull
  public final TextView sleepState;

  @NonNull
  public final TextView sleepTextView;

  @NonNull
  public final TextView soundSize;

  @NonNull
  public final TextView textView1;

  @NonNull
  public final TextView tvAboutZaldenix;

  @NonNull
  public final TextView tvAllow;

  @NonNull
  public final RelativeLayout updateService;

  /**
   * Arguments follow the field order, and bind's call at the end passes them in that same order.
   * Many neighbouring arguments share a type, so swapping two of them would still compile but
   * would wire the wrong view; keep declaration, parameter, assignment and call in step when
   * adding or removing a view.
   */
  private SettingAllBinding(@NonNull RelativeLayout rootView, @NonNull CheckBox CheckBoxAutoPlay,
      @NonNull CheckBox CheckBoxAutoStop, @NonNull CheckBox CheckBoxAutoSyncho,
      @NonNull CheckBox CheckBoxHighSpeedDownload, @NonNull CheckBox CheckBoxPushMessage,
      @NonNull CheckBox CheckBoxScreenLit, @NonNull RelativeLayout aboutBtn,
      @NonNull RelativeLayout backlayout, @NonNull RelativeLayout btnAutoPlay,
      @NonNull RelativeLayout btnAutoStop, @NonNull RelativeLayout btnAutoSyncho,
      @NonNull RelativeLayout btnHighSpeedDownload, @NonNull RelativeLayout btnPushMessage,
      @NonNull RelativeLayout btnScreenLit, @NonNull Button buttonBack,
      @NonNull RelativeLayout clearMicroclass, @NonNull RelativeLayout clearPic,
      @NonNull RelativeLayout clearVideo, @NonNull RelativeLayout feedbackBtn,
      @NonNull RelativeLayout helpUseBtn, @NonNull RelativeLayout logoutBtn,
      @NonNull TextView picSize, @NonNull RelativeLayout r1, @NonNull RelativeLayout recommendBtn,
      @NonNull TextView savingpathPath, @NonNull TextView savingpathTextView,
      @NonNull RelativeLayout settingSavingPath, @NonNull RelativeLayout sleepMod,
      @NonNull TextView sleepState, @NonNull TextView sleepTextView, @NonNull TextView soundSize,
      @NonNull TextView textView1, @NonNull TextView tvAboutZaldenix, @NonNull TextView tvAllow,
      @NonNull RelativeLayout updateService) {
    // Plain assignments; no lookup or check happens here, because bind has already proven each
    // argument non-null.
    this.rootView = rootView;
    this.CheckBoxAutoPlay = CheckBoxAutoPlay;
    this.CheckBoxAutoStop = CheckBoxAutoStop;
    this.CheckBoxAutoSyncho = CheckBoxAutoSyncho;
    this.CheckBoxHighSpeedDownload = CheckBoxHighSpeedDownload;
    this.CheckBoxPushMessage = CheckBoxPushMessage;
    this.CheckBoxScreenLit = CheckBoxScreenLit;
    this.aboutBtn = aboutBtn;
    this.backlayout = backlayout;
    this.btnAutoPlay = btnAutoPlay;
    this.btnAutoStop = btnAutoStop;
    this.btnAutoSyncho = btnAutoSyncho;
    this.btnHighSpeedDownload = btnHighSpeedDownload;
    this.btnPushMessage = btnPushMessage;
    this.btnScreenLit = btnScreenLit;
    this.buttonBack = buttonBack;
    this.clearMicroclass = clearMicroclass;
    this.clearPic = clearPic;
    this.clearVideo = clearVideo;
    this.feedbackBtn = feedbackBtn;
    this.helpUseBtn = helpUseBtn;
    this.logoutBtn = logoutBtn;
    this.picSize = picSize;
    this.r1 = r1;
    this.recommendBtn = recommendBtn;
    this.savingpathPath = savingpathPath;
    this.savingpathTextView = savingpathTextView;
    this.settingSavingPath = settingSavingPath;
    this.sleepMod = sleepMod;
    this.sleepState = sleepState;
    this.sleepTextView = sleepTextView;
    this.soundSize = soundSize;
    this.textView1 = textView1;
    this.tvAboutZaldenix = tvAboutZaldenix;
    this.tvAllow = tvAllow;
    this.updateService = updateService;
  }

  /**
   * Narrows ViewBinding's View return type to RelativeLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingAllBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with false gives a detached root with no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingAllBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the returned view is the layout's own root; parent serves
    // only to build layout params.
    View root = inflater.inflate(R.layout.setting_all, parent, false);
    // True with a null parent fails at addView, so callers that attach must supply the container.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingAllBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out to the error below.
    int id;
    // The lookups stop at the first null. If CheckBox_auto_stop is absent, for example, nothing
    // after it is searched, and the message names CheckBox_auto_stop even if later ids are missing
    // too.
    missingId: {
      id = R.id.CheckBox_auto_play;
      CheckBox CheckBoxAutoPlay = ViewBindings.findChildViewById(rootView, id);
      if (CheckBoxAutoPlay == null) {
        break missingId;
      }

      id = R.id.CheckBox_auto_stop;
      CheckBox CheckBoxAutoStop = ViewBindings.findChildViewById(rootView, id);
      if (CheckBoxAutoStop == null) {
        break missingId;
      }

      id = R.id.CheckBox_auto_syncho;
      CheckBox CheckBoxAutoSyncho = ViewBindings.findChildViewById(rootView, id);
      if (CheckBoxAutoSyncho == null) {
        break missingId;
      }

      id = R.id.CheckBox_high_speed_download;
      CheckBox CheckBoxHighSpeedDownload = ViewBindings.findChildViewById(rootView, id);
      if (CheckBoxHighSpeedDownload == null) {
        break missingId;
      }

      id = R.id.CheckBox_PushMessage;
      CheckBox CheckBoxPushMessage = ViewBindings.findChildViewById(rootView, id);
      if (CheckBoxPushMessage == null) {
        break missingId;
      }

      id = R.id.CheckBox_ScreenLit;
      CheckBox CheckBoxScreenLit = ViewBindings.findChildViewById(rootView, id);
      if (CheckBoxScreenLit == null) {
        break missingId;
      }

      id = R.id.about_btn;
      RelativeLayout aboutBtn = ViewBindings.findChildViewById(rootView, id);
      if (aboutBtn == null) {
        break missingId;
      }

      // The cast sits between about_btn and btn_auto_play, matching backlayout's place in the
      // order. It runs only after the first seven lookups succeed: a wrong-typed root that lacks
      // one of them reports the missing id, while one that has all seven fails here with
      // ClassCastException.
      RelativeLayout __main = (RelativeLayout) rootView;

      id = R.id.btn_auto_play;
      RelativeLayout btnAutoPlay = ViewBindings.findChildViewById(rootView, id);
      if (btnAutoPlay == null) {
        break missingId;
      }

      id = R.id.btn_auto_stop;
      RelativeLayout btnAutoStop = ViewBindings.findChildViewById(rootView, id);
      if (btnAutoStop == null) {
        break missingId;
      }

      id = R.id.btn_auto_syncho;
      RelativeLayout btnAutoSyncho = ViewBindings.findChildViewById(rootView, id);
      if (btnAutoSyncho == null) {
        break missingId;
      }

      id = R.id.btn_high_speed_download;
      RelativeLayout btnHighSpeedDownload = ViewBindings.findChildViewById(rootView, id);
      if (btnHighSpeedDownload == null) {
        break missingId;
      }

      id = R.id.btn_push_message;
      RelativeLayout btnPushMessage = ViewBindings.findChildViewById(rootView, id);
      if (btnPushMessage == null) {
        break missingId;
      }

      id = R.id.btn_screen_lit;
      RelativeLayout btnScreenLit = ViewBindings.findChildViewById(rootView, id);
      if (btnScreenLit == null) {
        break missingId;
      }

      // button_back is the only id resolved as a Button; all the other btn and Btn ids are looked
      // up as RelativeLayout.
      id = R.id.button_back;
      Button buttonBack = ViewBindings.findChildViewById(rootView, id);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.clear_microclass;
      RelativeLayout clearMicroclass = ViewBindings.findChildViewById(rootView, id);
      if (clearMicroclass == null) {
        break missingId;
      }

      id = R.id.clear_pic;
      RelativeLayout clearPic = ViewBindings.findChildViewById(rootView, id);
      if (clearPic == null) {
        break missingId;
      }

      id = R.id.clear_video;
      RelativeLayout clearVideo = ViewBindings.findChildViewById(rootView, id);
      if (clearVideo == null) {
        break missingId;
      }

      id = R.id.feedback_btn;
      RelativeLayout feedbackBtn = ViewBindings.findChildViewById(rootView, id);
      if (feedbackBtn == null) {
        break missingId;
      }

      id = R.id.help_use_btn;
      RelativeLayout helpUseBtn = ViewBindings.findChildViewById(rootView, id);
      if (helpUseBtn == null) {
        break missingId;
      }

      id = R.id.logout_btn;
      RelativeLayout logoutBtn = ViewBindings.findChildViewById(rootView, id);
      if (logoutBtn == null) {
        break missingId;
      }

      id = R.id.picSize;
      TextView picSize = ViewBindings.findChildViewById(rootView, id);
      if (picSize == null) {
        break missingId;
      }

      id = R.id.r1;
      RelativeLayout r1 = ViewBindings.findChildViewById(rootView, id);
      if (r1 == null) {
        break missingId;
      }

      id = R.id.recommend_btn;
      RelativeLayout recommendBtn = ViewBindings.findChildViewById(rootView, id);
      if (recommendBtn == null) {
        break missingId;
      }

      // savingpath_path and savingpathTextView are different ids and both must be present.
      id = R.id.savingpath_path;
      TextView savingpathPath = ViewBindings.findChildViewById(rootView, id);
      if (savingpathPath == null) {
        break missingId;
      }

      id = R.id.savingpathTextView;
      TextView savingpathTextView = ViewBindings.findChildViewById(rootView, id);
      if (savingpathTextView == null) {
        break missingId;
      }

      id = R.id.setting_saving_path;
      RelativeLayout settingSavingPath = ViewBindings.findChildViewById(rootView, id);
      if (settingSavingPath == null) {
        break missingId;
      }

      id = R.id.sleep_mod;
      RelativeLayout sleepMod = ViewBindings.findChildViewById(rootView, id);
      if (sleepMod == null) {
        break missingId;
      }

      // Like the savingpath pair, sleep_state and sleepTextView are separate ids, each looked up
      // as a TextView.
      id = R.id.sleep_state;
      TextView sleepState = ViewBindings.findChildViewById(rootView, id);
      if (sleepState == null) {
        break missingId;
      }

      id = R.id.sleepTextView;
      TextView sleepTextView = ViewBindings.findChildViewById(rootView, id);
      if (sleepTextView == null) {
        break missingId;
      }

      id = R.id.soundSize;
      TextView soundSize = ViewBindings.findChildViewById(rootView, id);
      if (soundSize == null) {
        break missingId;
      }

      id = R.id.textView1;
      TextView textView1 = ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      id = R.id.tv_about_zaldenix;
      TextView tvAboutZaldenix = ViewBindings.findChildViewById(rootView, id);
      if (tvAboutZaldenix == null) {
        break missingId;
      }

      id = R.id.tv_allow;
      TextView tvAllow = ViewBindings.findChildViewById(rootView, id);
      if (tvAllow == null) {
        break missingId;
      }

      // Last lookup: reaching the return below means every required child was found.
      id = R.id.update_service;
      RelativeLayout updateService = ViewBindings.findChildViewById(rootView, id);
      if (updateService == null) {
        break missingId;
      }

      // __main goes into backlayout's slot right after aboutBtn, and rootView cast again is the
      // same object stored as the private root.
      return new SettingAllBinding((RelativeLayout) rootView, CheckBoxAutoPlay, CheckBoxAutoStop,
          CheckBoxAutoSyncho, CheckBoxHighSpeedDownload, CheckBoxPushMessage, CheckBoxScreenLit,
          aboutBtn, __main, btnAutoPlay, btnAutoStop, btnAutoSyncho, btnHighSpeedDownload,
          btnPushMessage, btnScreenLit, buttonBack, clearMicroclass, clearPic, clearVideo,
          feedbackBtn, helpUseBtn, logoutBtn, picSize, r1, recommendBtn, savingpathPath,
          savingpathTextView, settingSavingPath, sleepMod, sleepState, sleepTextView, soundSize,
          textView1, tvAboutZaldenix, tvAllow, updateService);
    }
    // getResourceName returns a name in package:type/entry form, so the message ends in something
    // like id/update_service.
    String missingId = rootView.getResources().getResourceName(id);
    // A caller that wants to handle an incomplete layout has to catch NullPointerException.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
