/*
 * Binds the views of the layout_me layout resource to typed final fields, so callers can reach
 * each child without their own findViewById calls. Callers reach it through either inflate
 * overload, which inflates R.layout.layout_me and hands the root to bind, or by calling bind
 * directly on a root that is already inflated. bind looks up every required child ID in a fixed
 * order, stops at the first one that is not found, and then throws a NullPointerException naming
 * that ID's resource. Only when every lookup succeeds does it call the private constructor, which
 * copies the views into the fields. getRoot then returns the root as a LinearLayout.
 */
package com.zaldenix.concept2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldenix.concept2.R;

/**
 * Holds the root plus one reference for each child view that bind looks up. Instances are built
 * only inside bind through the private constructor, so each field is set once and none is null on
 * a constructed binding. Implementing ViewBinding means code that handles bindings generically can
 * still get the root view through getRoot.
 */
public final class LayoutMeBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot. It is the same object passed to bind and cast to
   * LinearLayout there, so its type has to match the root element of the layout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonBack;

  @NonNull
  public final Button buttonToLogin;

  @NonNull
  public final LinearLayout discoverAllt;

  @NonNull
  public final LinearLayout discoverAllt2;

  @NonNull
  public final RelativeLayout discoverIyubaset;

  @NonNull
  public final RelativeLayout discoverMyq;

  @NonNull
  public final RelativeLayout discoverMysub;

  @NonNull
  public final RelativeLayout discoverQnotice;

  @NonNull
  public final RelativeLayout discoverRqlist;

  @NonNull
  public final TextView discoverTextt;

  @NonNull
  public final TextView discoverTextt2;

  @NonNull
  public final Button dk;

  @NonNull
  public final TextView fix;

  @NonNull
  public final ImageView go;

  @NonNull
  public final ImageView goBook;

  @NonNull
  public final ImageView gocalendar;

  @NonNull
  public final ImageView goletter;

  @NonNull
  public final ImageView goletterGroup;

  @NonNull
  public final ImageView im0;

  @NonNull
  public final RelativeLayout intelAbilityTest;

  @NonNull
  public final RelativeLayout intelGoal;

  @NonNull
  public final RelativeLayout intelResult;

  @NonNull
  public final RelativeLayout intelTestResult;

  @NonNull
  public final RelativeLayout intelUserinfo;

  @NonNull
  public final RelativeLayout intelWordResult;

  @NonNull
  public final ImageView ivBook;

  @NonNull
  public final ImageView ivCalendar;

  @NonNull
  public final ImageView ivCollect;

  @NonNull
  public final ImageView ivDownload;

  @NonNull
  public final ImageView ivMess;

  @NonNull
  public final ImageView ivMessGroup;

  @NonNull
  public final ImageView ivMineQueMyque;

  @NonNull
  public final ImageView ivMineQueMyque2;

  @NonNull
  public final ImageView ivMineQueMyque3;

  @NonNull
  public final ImageView ivMineQueMyque4;

  @NonNull
  public final ImageView ivMineQueMyque5;

  @NonNull
  public final ImageView ivMineQueMyque6;

  @NonNull
  public final ImageView ivMineQueMyquee;

  @NonNull
  public final ImageView ivMineQueNotification;

  @NonNull
  public final ImageView ivProtocol;

  @NonNull
  public final ImageView ivRank;

  @NonNull
  public final ImageView ivRecordUpdate;

  @NonNull
  public final ImageView ivSecret;

  @NonNull
  public final ImageView ivSetting;

  @NonNull
  public final ImageView ivState;

  @NonNull
  public final ImageView ivStudySummary;

  @NonNull
  public final ImageView ivVip;

  @NonNull
  public final ListView list;

  @NonNull
  public final LinearLayout localSet;

  @NonNull
  public final LinearLayout login;

  @NonNull
  public final Button logout;

  @NonNull
  public final TextView meBook;

  @NonNull
  public final RelativeLayout meCalendar;

  @NonNull
  public final RelativeLayout meCollectLayout;

  @NonNull
  public final RelativeLayout meDownloadLayout;

  @NonNull
  public final RelativeLayout meMediaBook;

  @NonNull
  public final RelativeLayout meMessage;

  @NonNull
  public final RelativeLayout meMessageGroup;

  @NonNull
  public final RelativeLayout meOrderDetail;

  @NonNull
  public final RelativeLayout meRank;

  @NonNull
  public final RelativeLayout meRecordUpdate;

  @NonNull
  public final RelativeLayout meSendBook;

  @NonNull
  public final TextView meState;

  @NonNull
  public final RelativeLayout meStateChange;

  @NonNull
  public final RelativeLayout meStudySummary;

  /**
   * Typed as plain View, so callers need a cast to reach subclass methods of whatever element
   * carries the me_top ID.
   */
  @NonNull
  public final View meTop;

  @NonNull
  public final RelativeLayout meVip;

  @NonNull
  public final ImageView mediaBook;

  @NonNull
  public final ImageView newcalendar;

  @NonNull
  public final ImageView newletter;

  @NonNull
  public final ImageView newletterGroup;

  /**
   * Its resource ID is noLogin, already in camel case, so the field name equals the ID name. The
   * other fields are camel-case forms of snake_case IDs, such as button_back becoming buttonBack.
   */
  @NonNull
  public final RelativeLayout noLogin;

  @NonNull
  public final ImageView orderDetail;

  @NonNull
  public final RelativeLayout protocol;

  @NonNull
  public final RelativeLayout secret;

  @NonNull
  public final TextView secretProtocol;

  @NonNull
  public final LinearLayout secretProtocolLl;

  @NonNull
  public final LinearLayout secreteProtocolInnerll;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvBook;

  @NonNull
  public final TextView tvGroupTitle;

  @NonNull
  public final ImageView viewSend;

  /**
   * Private, so a binding can only come from bind, which passes only non-null views found under
   * rootView.
   */
  private LayoutMeBinding(@NonNull LinearLayout rootView, @NonNull Button buttonBack,
      @NonNull Button buttonToLogin, @NonNull LinearLayout discoverAllt,
      @NonNull LinearLayout discoverAllt2, @NonNull RelativeLayout discoverIyubaset,
      @NonNull RelativeLayout discoverMyq, @NonNull RelativeLayout discoverMysub,
      @NonNull RelativeLayout discoverQnotice, @NonNull RelativeLayout discoverRqlist,
      @NonNull TextView discoverTextt, @NonNull TextView discoverTextt2, @NonNull Button dk,
      @NonNull TextView fix, @NonNull ImageView go, @NonNull ImageView goBook,
      @NonNull ImageView gocalendar, @NonNull ImageView goletter, @NonNull ImageView goletterGroup,
      @NonNull ImageView im0, @NonNull RelativeLayout intelAbilityTest,
      @NonNull RelativeLayout intelGoal, @NonNull RelativeLayout intelResult,
      @NonNull RelativeLayout intelTestResult, @NonNull RelativeLayout intelUserinfo,
      @NonNull RelativeLayout intelWordResult, @NonNull ImageView ivBook,
      @NonNull ImageView ivCalendar, @NonNull ImageView ivCollect, @NonNull ImageView ivDownload,
      @NonNull ImageView ivMess, @NonNull ImageView ivMessGroup,
      @NonNull ImageView ivMineQueMyque, @NonNull ImageView ivMineQueMyque2,
      @NonNull ImageView ivMineQueMyque3, @NonNull ImageView ivMineQueMyque4,
      @NonNull ImageView ivMineQueMyque5, @NonNull ImageView ivMineQueMyque6,
      @NonNull ImageView ivMineQueMyquee, @NonNull ImageView ivMineQueNotification,
      @NonNull ImageView ivProtocol, @NonNull ImageView ivRank,
      @NonNull ImageView ivRecordUpdate, @NonNull ImageView ivSecret,
      @NonNull ImageView ivSetting, @NonNull ImageView ivState,
      @NonNull ImageView ivStudySummary, @NonNull ImageView ivVip, @NonNull ListView list,
      @NonNull LinearLayout localSet, @NonNull LinearLayout login, @NonNull Button logout,
      @NonNull TextView meBook, @NonNull RelativeLayout meCalendar,
      @NonNull RelativeLayout meCollectLayout, @NonNull RelativeLayout meDownloadLayout,
      @NonNull RelativeLayout meMediaBook, @NonNull RelativeLayout meMessage,
      @NonNull RelativeLayout meMessageGroup, @NonNull RelativeLayout meOrderDetail,
      @NonNull RelativeLayout meRank, @NonNull RelativeLayout meRecordUpdate,
      @NonNull RelativeLayout meSendBook, @NonNull TextView meState,
      @NonNull RelativeLayout meStateChange, @NonNull RelativeLayout meStudySummary,
      @NonNull View meTop, @NonNull RelativeLayout meVip, @NonNull ImageView mediaBook,
      @NonNull ImageView newcalendar, @NonNull ImageView newletter,
      @NonNull ImageView newletterGroup, @NonNull RelativeLayout noLogin,
      @NonNull ImageView orderDetail, @NonNull RelativeLayout protocol,
      @NonNull RelativeLayout secret, @NonNull TextView secretProtocol,
      @NonNull LinearLayout secretProtocolLl, @NonNull LinearLayout secreteProtocolInnerll,
      @NonNull TextView title, @NonNull TextView tvBook, @NonNull TextView tvGroupTitle,
      @NonNull ImageView viewSend) {
    // These assignments copy the references bind found; no view is created or changed here. The
    // parameter order must stay in step with the argument list at the bind call site, because many
    // parameters share a type and a swap would still compile.
    this.rootView = rootView;
    this.buttonBack = buttonBack;
    this.buttonToLogin = buttonToLogin;
    this.discoverAllt = discoverAllt;
    this.discoverAllt2 = discoverAllt2;
    this.discoverIyubaset = discoverIyubaset;
    this.discoverMyq = discoverMyq;
    this.discoverMysub = discoverMysub;
    this.discoverQnotice = discoverQnotice;
    this.discoverRqlist = discoverRqlist;
    this.discoverTextt = discoverTextt;
    this.discoverTextt2 = discoverTextt2;
    this.dk = dk;
    this.fix = fix;
    this.go = go;
    this.goBook = goBook;
    this.gocalendar = gocalendar;
    this.goletter = goletter;
    this.goletterGroup = goletterGroup;
    this.im0 = im0;
    this.intelAbilityTest = intelAbilityTest;
    this.intelGoal = intelGoal;
    this.intelResult = intelResult;
    this.intelTestResult = intelTestResult;
    this.intelUserinfo = intelUserinfo;
    this.intelWordResult = intelWordResult;
    this.ivBook = ivBook;
    this.ivCalendar = ivCalendar;
    this.ivCollect = ivCollect;
    this.ivDownload = ivDownload;
    this.ivMess = ivMess;
    this.ivMessGroup = ivMessGroup;
    this.ivMineQueMyque = ivMineQueMyque;
    this.ivMineQueMyque2 = ivMineQueMyque2;
    this.ivMineQueMyque3 = ivMineQueMyque3;
    this.ivMineQueMyque4 = ivMineQueMyque4;
    this.ivMineQueMyque5 = ivMineQueMyque5;
    this.ivMineQueMyque6 = ivMineQueMyque6;
    this.ivMineQueMyquee = ivMineQueMyquee;
    this.ivMineQueNotification = ivMineQueNotification;
    this.ivProtocol = ivProtocol;
    this.ivRank = ivRank;
    this.ivRecordUpdate = ivRecordUpdate;
    this.ivSecret = ivSecret;
    this.ivSetting = ivSetting;
    this.ivState = ivState;
    this.ivStudySummary = ivStudySummary;
    this.ivVip = ivVip;
    this.list = list;
    this.localSet = localSet;
    this.login = login;
    this.logout = logout;
    this.meBook = meBook;
    this.meCalendar = meCalendar;
    this.meCollectLayout = meCollectLayout;
    this.meDownloadLayout = meDownloadLayout;
    this.meMediaBook = meMediaBook;
    this.meMessage = meMessage;
    this.meMessageGroup = meMessageGroup;
    this.meOrderDetail = meOrderDetail;
    this.meRank = meRank;
    this.meRecordUpdate = meRecordUpdate;
    this.meSendBook = meSendBook;
    this.meState = meState;
    this.meStateChange = meStateChange;
    this.meStudySummary = meStudySummary;
    this.meTop = meTop;
    this.meVip = meVip;
    this.mediaBook = mediaBook;
    this.newcalendar = newcalendar;
    this.newletter = newletter;
    this.newletterGroup = newletterGroup;
    this.noLogin = noLogin;
    this.orderDetail = orderDetail;
    this.protocol = protocol;
    this.secret = secret;
    this.secretProtocol = secretProtocol;
    this.secretProtocolLl = secretProtocolLl;
    this.secreteProtocolInnerll = secreteProtocolInnerll;
    this.title = title;
    this.tvBook = tvBook;
    this.tvGroupTitle = tvGroupTitle;
    this.viewSend = viewSend;
  }

  /**
   * Returns the root handed to bind. The covariant return type narrows the View declared by
   * ViewBinding to LinearLayout, so callers get LinearLayout methods without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form for a root with no parent. With a null parent the inflater has no container
   * to build layout parameters from, so the root's own layout_width and layout_height attributes
   * are not applied until the view is added to a container.
   */
  @NonNull
  public static LayoutMeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates against parent, so the root gets layout parameters generated by that container, and
   * attaches only when asked. parent may be null only when attachToParent is false, because the
   * attach step calls addView on it.
   */
  @NonNull
  public static LayoutMeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, even when attachToParent is true, so it returns
    // the inflated root rather than the parent and that root can be passed to bind. Attaching is
    // done separately below.
    View root = inflater.inflate(R.layout.layout_me, parent, false);
    if (attachToParent) {
      // Adds the root as the last child of parent. This happens before bind runs, so if a required
      // child is missing, the root stays attached while the exception propagates.
      parent.addView(root);
    }
    // Lookups run on the fresh root, so a mismatch between the layout file and this class shows up
    // here as an exception from bind.
    return bind(root);
  }

  /**
   * Works for any view whose subtree holds every required ID, whether it came from inflate or from
   * the caller. rootView itself must be a LinearLayout because of the cast at the return. A view
   * found with the right ID but a different class fails its assignment with a ClassCastException,
   * not the missing-ID error.
   */
  @NonNull
  public static LayoutMeBinding bind(@NonNull View rootView) {
    // Set before every lookup so that, after a break out of the block, it still holds the ID that
    // was not found. The final exception message is built from it.
    int id;
    // Labeled block whose only normal exit is the return at its end. Every failed lookup uses
    // break to jump past that return to the exception code, with no separate flag or nested chain
    // of ifs. The label and the String local below can share the name missingId because Java keeps
    // labels and variables in different namespaces.
    missingId: {
      // ViewBindings.findChildViewById searches rootView's descendants for the ID. Its generic
      // return type is inferred from the variable it is assigned to, which is why no lookup needs
      // an explicit cast.
      id = R.id.button_back;
      Button buttonBack = ViewBindings.findChildViewById(rootView, id);
      if (buttonBack == null) {
        break missingId;
      }

      // Lookups run strictly in the order listed, and the first miss decides the message. If
      // button_back is found but button_to_login is not, id holds R.id.button_to_login at the
      // break, and the exception names that ID even if later ones are missing too.
      id = R.id.button_to_login;
      Button buttonToLogin = ViewBindings.findChildViewById(rootView, id);
      if (buttonToLogin == null) {
        break missingId;
      }

      id = R.id.discover_allt;
      LinearLayout discoverAllt = ViewBindings.findChildViewById(rootView, id);
      if (discoverAllt == null) {
        break missingId;
      }

      id = R.id.discover_allt2;
      LinearLayout discoverAllt2 = ViewBindings.findChildViewById(rootView, id);
      if (discoverAllt2 == null) {
        break missingId;
      }

      id = R.id.discover_iyubaset;
      RelativeLayout discoverIyubaset = ViewBindings.findChildViewById(rootView, id);
      if (discoverIyubaset == null) {
        break missingId;
      }

      id = R.id.discover_myq;
      RelativeLayout discoverMyq = ViewBindings.findChildViewById(rootView, id);
      if (discoverMyq == null) {
        break missingId;
      }

      id = R.id.discover_mysub;
      RelativeLayout discoverMysub = ViewBindings.findChildViewById(rootView, id);
      if (discoverMysub == null) {
        break missingId;
      }

      id = R.id.discover_qnotice;
      RelativeLayout discoverQnotice = ViewBindings.findChildViewById(rootView, id);
      if (discoverQnotice == null) {
        break missingId;
      }

      id = R.id.discover_rqlist;
      RelativeLayout discoverRqlist = ViewBindings.findChildViewById(rootView, id);
      if (discoverRqlist == null) {
        break missingId;
      }

      id = R.id.discover_textt;
      TextView discoverTextt = ViewBindings.findChildViewById(rootView, id);
      if (discoverTextt == null) {
        break missingId;
      }

      id = R.id.discover_textt2;
      TextView discoverTextt2 = ViewBindings.findChildViewById(rootView, id);
      if (discoverTextt2 == null) {
        break missingId;
      }

      id = R.id.dk;
      Button dk = ViewBindings.findChildViewById(rootView, id);
      if (dk == null) {
        break missingId;
      }

      id = R.id.fix;
      TextView fix = ViewBindings.findChildViewById(rootView, id);
      if (fix == null) {
        break missingId;
      }

      id = R.id.go;
      ImageView go = ViewBindings.findChildViewById(rootView, id);
      if (go == null) {
        break missingId;
      }

      id = R.id.go_book;
      ImageView goBook = ViewBindings.findChildViewById(rootView, id);
      if (goBook == null) {
        break missingId;
      }

      id = R.id.gocalendar;
      ImageView gocalendar = ViewBindings.findChildViewById(rootView, id);
      if (gocalendar == null) {
        break missingId;
      }

      id = R.id.goletter;
      ImageView goletter = ViewBindings.findChildViewById(rootView, id);
      if (goletter == null) {
        break missingId;
      }

      id = R.id.goletter_group;
      ImageView goletterGroup = ViewBindings.findChildViewById(rootView, id);
      if (goletterGroup == null) {
        break missingId;
      }

      id = R.id.im0;
      ImageView im0 = ViewBindings.findChildViewById(rootView, id);
      if (im0 == null) {
        break missingId;
      }

      id = R.id.intel_ability_test;
      RelativeLayout intelAbilityTest = ViewBindings.findChildViewById(rootView, id);
      if (intelAbilityTest == null) {
        break missingId;
      }

      id = R.id.intel_goal;
      RelativeLayout intelGoal = ViewBindings.findChildViewById(rootView, id);
      if (intelGoal == null) {
        break missingId;
      }

      id = R.id.intel_result;
      RelativeLayout intelResult = ViewBindings.findChildViewById(rootView, id);
      if (intelResult == null) {
        break missingId;
      }

      id = R.id.intel_test_result;
      RelativeLayout intelTestResult = ViewBindings.findChildViewById(rootView, id);
      if (intelTestResult == null) {
        break missingId;
      }

      id = R.id.intel_userinfo;
      RelativeLayout intelUserinfo = ViewBindings.findChildViewById(rootView, id);
      if (intelUserinfo == null) {
        break missingId;
      }

      id = R.id.intel_word_result;
      RelativeLayout intelWordResult = ViewBindings.findChildViewById(rootView, id);
      if (intelWordResult == null) {
        break missingId;
      }

      id = R.id.iv_book;
      ImageView ivBook = ViewBindings.findChildViewById(rootView, id);
      if (ivBook == null) {
        break missingId;
      }

      id = R.id.iv_calendar;
      ImageView ivCalendar = ViewBindings.findChildViewById(rootView, id);
      if (ivCalendar == null) {
        break missingId;
      }

      id = R.id.iv_collect;
      ImageView ivCollect = ViewBindings.findChildViewById(rootView, id);
      if (ivCollect == null) {
        break missingId;
      }

      id = R.id.iv_download;
      ImageView ivDownload = ViewBindings.findChildViewById(rootView, id);
      if (ivDownload == null) {
        break missingId;
      }

      id = R.id.iv_mess;
      ImageView ivMess = ViewBindings.findChildViewById(rootView, id);
      if (ivMess == null) {
        break missingId;
      }

      id = R.id.iv_mess_group;
      ImageView ivMessGroup = ViewBindings.findChildViewById(rootView, id);
      if (ivMessGroup == null) {
        break missingId;
      }

      id = R.id.iv_mine_que_myque;
      ImageView ivMineQueMyque = ViewBindings.findChildViewById(rootView, id);
      if (ivMineQueMyque == null) {
        break missingId;
      }

      id = R.id.iv_mine_que_myque2;
      ImageView ivMineQueMyque2 = ViewBindings.findChildViewById(rootView, id);
      if (ivMineQueMyque2 == null) {
        break missingId;
      }

      id = R.id.iv_mine_que_myque3;
      ImageView ivMineQueMyque3 = ViewBindings.findChildViewById(rootView, id);
      if (ivMineQueMyque3 == null) {
        break missingId;
      }

      id = R.id.iv_mine_que_myque4;
      ImageView ivMineQueMyque4 = ViewBindings.findChildViewById(rootView, id);
      if (ivMineQueMyque4 == null) {
        break missingId;
      }

      id = R.id.iv_mine_que_myque5;
      ImageView ivMineQueMyque5 = ViewBindings.findChildViewById(rootView, id);
      if (ivMineQueMyque5 == null) {
        break missingId;
      }

      id = R.id.iv_mine_que_myque6;
      ImageView ivMineQueMyque6 = ViewBindings.findChildViewById(rootView, id);
      if (ivMineQueMyque6 == null) {
        break missingId;
      }

      id = R.id.iv_mine_que_myquee;
      ImageView ivMineQueMyquee = ViewBindings.findChildViewById(rootView, id);
      if (ivMineQueMyquee == null) {
        break missingId;
      }

      id = R.id.iv_mine_que_notification;
      ImageView ivMineQueNotification = ViewBindings.findChildViewById(rootView, id);
      if (ivMineQueNotification == null) {
        break missingId;
      }

      id = R.id.iv_protocol;
      ImageView ivProtocol = ViewBindings.findChildViewById(rootView, id);
      if (ivProtocol == null) {
        break missingId;
      }

      id = R.id.iv_rank;
      ImageView ivRank = ViewBindings.findChildViewById(rootView, id);
      if (ivRank == null) {
        break missingId;
      }

      id = R.id.iv_record_update;
      ImageView ivRecordUpdate = ViewBindings.findChildViewById(rootView, id);
      if (ivRecordUpdate == null) {
        break missingId;
      }

      id = R.id.iv_secret;
      ImageView ivSecret = ViewBindings.findChildViewById(rootView, id);
      if (ivSecret == null) {
        break missingId;
      }

      id = R.id.iv_setting;
      ImageView ivSetting = ViewBindings.findChildViewById(rootView, id);
      if (ivSetting == null) {
        break missingId;
      }

      id = R.id.iv_state;
      ImageView ivState = ViewBindings.findChildViewById(rootView, id);
      if (ivState == null) {
        break missingId;
      }

      id = R.id.iv_study_summary;
      ImageView ivStudySummary = ViewBindings.findChildViewById(rootView, id);
      if (ivStudySummary == null) {
        break missingId;
      }

      id = R.id.iv_vip;
      ImageView ivVip = ViewBindings.findChildViewById(rootView, id);
      if (ivVip == null) {
        break missingId;
      }

      // The one lookup keyed by the framework's android.R.id.list instead of the app's R. A miss
      // here makes getResourceName below return a name in the android package, such as
      // android:id/list, rather than one in the app's package.
      id = android.R.id.list;
      ListView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.local_set;
      LinearLayout localSet = ViewBindings.findChildViewById(rootView, id);
      if (localSet == null) {
        break missingId;
      }

      // Both login and noLogin are looked up unconditionally, so the layout must contain both.
      // This class sets no visibility on either of them.
      id = R.id.login;
      LinearLayout login = ViewBindings.findChildViewById(rootView, id);
      if (login == null) {
        break missingId;
      }

      id = R.id.logout;
      Button logout = ViewBindings.findChildViewById(rootView, id);
      if (logout == null) {
        break missingId;
      }

      id = R.id.me_book;
      TextView meBook = ViewBindings.findChildViewById(rootView, id);
      if (meBook == null) {
        break missingId;
      }

      id = R.id.me_calendar;
      RelativeLayout meCalendar = ViewBindings.findChildViewById(rootView, id);
      if (meCalendar == null) {
        break missingId;
      }

      id = R.id.me_collect_layout;
      RelativeLayout meCollectLayout = ViewBindings.findChildViewById(rootView, id);
      if (meCollectLayout == null) {
        break missingId;
      }

      id = R.id.me_download_layout;
      RelativeLayout meDownloadLayout = ViewBindings.findChildViewById(rootView, id);
      if (meDownloadLayout == null) {
        break missingId;
      }

      id = R.id.me_media_book;
      RelativeLayout meMediaBook = ViewBindings.findChildViewById(rootView, id);
      if (meMediaBook == null) {
        break missingId;
      }

      id = R.id.me_message;
      RelativeLayout meMessage = ViewBindings.findChildViewById(rootView, id);
      if (meMessage == null) {
        break missingId;
      }

      id = R.id.me_message_group;
      RelativeLayout meMessageGroup = ViewBindings.findChildViewById(rootView, id);
      if (meMessageGroup == null) {
        break missingId;
      }

      id = R.id.me_order_detail;
      RelativeLayout meOrderDetail = ViewBindings.findChildViewById(rootView, id);
      if (meOrderDetail == null) {
        break missingId;
      }

      id = R.id.me_rank;
      RelativeLayout meRank = ViewBindings.findChildViewById(rootView, id);
      if (meRank == null) {
        break missingId;
      }

      id = R.id.me_record_update;
      RelativeLayout meRecordUpdate = ViewBindings.findChildViewById(rootView, id);
      if (meRecordUpdate == null) {
        break missingId;
      }

      id = R.id.me_send_book;
      RelativeLayout meSendBook = ViewBindings.findChildViewById(rootView, id);
      if (meSendBook == null) {
        break missingId;
      }

      id = R.id.me_state;
      TextView meState = ViewBindings.findChildViewById(rootView, id);
      if (meState == null) {
        break missingId;
      }

      id = R.id.me_state_change;
      RelativeLayout meStateChange = ViewBindings.findChildViewById(rootView, id);
      if (meStateChange == null) {
        break missingId;
      }

      id = R.id.me_study_summary;
      RelativeLayout meStudySummary = ViewBindings.findChildViewById(rootView, id);
      if (meStudySummary == null) {
        break missingId;
      }

      // Assigned to a plain View, so any view class carrying this ID satisfies the lookup and no
      // type mismatch can occur here.
      id = R.id.me_top;
      View meTop = ViewBindings.findChildViewById(rootView, id);
      if (meTop == null) {
        break missingId;
      }

      id = R.id.me_vip;
      RelativeLayout meVip = ViewBindings.findChildViewById(rootView, id);
      if (meVip == null) {
        break missingId;
      }

      id = R.id.media_book;
      ImageView mediaBook = ViewBindings.findChildViewById(rootView, id);
      if (mediaBook == null) {
        break missingId;
      }

      id = R.id.newcalendar;
      ImageView newcalendar = ViewBindings.findChildViewById(rootView, id);
      if (newcalendar == null) {
        break missingId;
      }

      id = R.id.newletter;
      ImageView newletter = ViewBindings.findChildViewById(rootView, id);
      if (newletter == null) {
        break missingId;
      }

      id = R.id.newletter_group;
      ImageView newletterGroup = ViewBindings.findChildViewById(rootView, id);
      if (newletterGroup == null) {
        break missingId;
      }

      id = R.id.noLogin;
      RelativeLayout noLogin = ViewBindings.findChildViewById(rootView, id);
      if (noLogin == null) {
        break missingId;
      }

      id = R.id.order_detail;
      ImageView orderDetail = ViewBindings.findChildViewById(rootView, id);
      if (orderDetail == null) {
        break missingId;
      }

      id = R.id.protocol;
      RelativeLayout protocol = ViewBindings.findChildViewById(rootView, id);
      if (protocol == null) {
        break missingId;
      }

      id = R.id.secret;
      RelativeLayout secret = ViewBindings.findChildViewById(rootView, id);
      if (secret == null) {
        break missingId;
      }

      id = R.id.secret_protocol;
      TextView secretProtocol = ViewBindings.findChildViewById(rootView, id);
      if (secretProtocol == null) {
        break missingId;
      }

      id = R.id.secret_protocol_ll;
      LinearLayout secretProtocolLl = ViewBindings.findChildViewById(rootView, id);
      if (secretProtocolLl == null) {
        break missingId;
      }

      id = R.id.secrete_protocol_innerll;
      LinearLayout secreteProtocolInnerll = ViewBindings.findChildViewById(rootView, id);
      if (secreteProtocolInnerll == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_book;
      TextView tvBook = ViewBindings.findChildViewById(rootView, id);
      if (tvBook == null) {
        break missingId;
      }

      id = R.id.tv_group_title;
      TextView tvGroupTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvGroupTitle == null) {
        break missingId;
      }

      // Last lookup. Reaching the end of the block means every view was found, and the constructor
      // call below can pass them all without further checks.
      id = R.id.view_send;
      ImageView viewSend = ViewBindings.findChildViewById(rootView, id);
      if (viewSend == null) {
        break missingId;
      }

      // The cast to LinearLayout is the only check on rootView's own type. It runs after every
      // child lookup, so a root of another class passes all the lookups and then fails here with a
      // ClassCastException.
      return new LayoutMeBinding((LinearLayout) rootView, buttonBack, buttonToLogin, discoverAllt,
          discoverAllt2, discoverIyubaset, discoverMyq, discoverMysub, discoverQnotice,
          discoverRqlist, discoverTextt, discoverTextt2, dk, fix, go, goBook, gocalendar, goletter,
          goletterGroup, im0, intelAbilityTest, intelGoal, intelResult, intelTestResult,
          intelUserinfo, intelWordResult, ivBook, ivCalendar, ivCollect, ivDownload, ivMess,
          ivMessGroup, ivMineQueMyque, ivMineQueMyque2, ivMineQueMyque3, ivMineQueMyque4,
          ivMineQueMyque5, ivMineQueMyque6, ivMineQueMyquee, ivMineQueNotification, ivProtocol,
          ivRank, ivRecordUpdate, ivSecret, ivSetting, ivState, ivStudySummary, ivVip, list,
          localSet, login, logout, meBook, meCalendar, meCollectLayout, meDownloadLayout,
          meMediaBook, meMessage, meMessageGroup, meOrderDetail, meRank, meRecordUpdate,
          meSendBook, meState, meStateChange, meStudySummary, meTop, meVip, mediaBook, newcalendar,
          newletter, newletterGroup, noLogin, orderDetail, protocol, secret, secretProtocol,
          secretProtocolLl, secreteProtocolInnerll, title, tvBook, tvGroupTitle, viewSend);
    }
    // Reached only through a break, with id holding the first ID not found. getResourceName turns
    // the integer back into a readable package:type/entry string, such as
    // com.zaldenix.concept2:id/button_to_login, so the message points at the layout entry rather
    // than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is unchecked, so neither bind nor the inflate overloads need to declare
    // it. No binding object is created on this path.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
