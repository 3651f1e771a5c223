/*
 * Gives typed access to the intel_learn_result layout: 53 child views, each held in a public final
 * field next to the private LinearLayout root. inflate builds the layout and hands its root to
 * bind. bind looks up every view by id in a fixed order and throws on the first one missing
 * instead of returning a partial binding. The views are 21 TextViews, 25 RelativeLayouts, 6
 * Buttons and one ImageView. The private constructor sets every field once, so a caller holding an
 * instance can use any of them without a null check.
 */
package com.zaldenix.concept2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldenix.concept2.R;

public final class IntelLearnResultBinding implements ViewBinding {
  /**
   * Returned by getRoot, and kept private so the ViewBinding interface is the only way to reach
   * the root.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each field name is the camel-case form of its layout id: button_back becomes buttonBack, and
   * ls_article becomes lsArticle.
   */
  @NonNull
  public final Button buttonBack;

  @NonNull
  public final TextView intelConclusion;

  /**
   * Ids without an underscore, such as ld, othrd, rd, sd, wc and wd, keep their names unchanged as
   * fields.
   */
  @NonNull
  public final Button ld;

  /**
   * Four TextViews share the ls prefix, with the suffixes Article, Sentence, Time and Word. The
   * othr, rd, sk and wr prefixes repeat the same four suffixes, which gives 20 of the 21
   * TextViews; intelConclusion is the remaining one.
   */
  @NonNull
  public final TextView lsArticle;

  @NonNull
  public final TextView lsSentence;

  @NonNull
  public final TextView lsTime;

  @NonNull
  public final TextView lsWord;

  @NonNull
  public final TextView othrArticle;

  @NonNull
  public final TextView othrSentence;

  @NonNull
  public final TextView othrTime;

  @NonNull
  public final TextView othrWord;

  @NonNull
  public final Button othrd;

  /**
   * r1 stands alone; the other 24 RelativeLayouts form four runs of six, r11 to r16 through r41 to
   * r46, for 25 in all.
   */
  @NonNull
  public final RelativeLayout r1;

  @NonNull
  public final RelativeLayout r11;

  @NonNull
  public final RelativeLayout r12;

  @NonNull
  public final RelativeLayout r13;

  @NonNull
  public final RelativeLayout r14;

  @NonNull
  public final RelativeLayout r15;

  @NonNull
  public final RelativeLayout r16;

  @NonNull
  public final RelativeLayout r21;

  @NonNull
  public final RelativeLayout r22;

  @NonNull
  public final RelativeLayout r23;

  @NonNull
  public final RelativeLayout r24;

  @NonNull
  public final RelativeLayout r25;

  @NonNull
  public final RelativeLayout r26;

  @NonNull
  public final RelativeLayout r31;

  @NonNull
  public final RelativeLayout r32;

  @NonNull
  public final RelativeLayout r33;

  @NonNull
  public final RelativeLayout r34;

  @NonNull
  public final RelativeLayout r35;

  @NonNull
  public final RelativeLayout r36;

  @NonNull
  public final RelativeLayout r41;

  @NonNull
  public final RelativeLayout r42;

  @NonNull
  public final RelativeLayout r43;

  @NonNull
  public final RelativeLayout r44;

  @NonNull
  public final RelativeLayout r45;

  @NonNull
  public final RelativeLayout r46;

  @NonNull
  public final Button rd;

  @NonNull
  public final TextView rdArticle;

  @NonNull
  public final TextView rdSentence;

  @NonNull
  public final TextView rdTime;

  @NonNull
  public final TextView rdWord;

  @NonNull
  public final Button sd;

  @NonNull
  public final TextView skArticle;

  @NonNull
  public final TextView skSentence;

  @NonNull
  public final TextView skTime;

  @NonNull
  public final TextView skWord;

  /**
   * The only ImageView among the bound views.
   */
  @NonNull
  public final ImageView wc;

  @NonNull
  public final Button wd;

  @NonNull
  public final TextView wrArticle;

  @NonNull
  public final TextView wrSentence;

  @NonNull
  public final TextView wrTime;

  @NonNull
  public final TextView wrWord;

  /**
   * Parameters follow the layout ids sorted character by character, which is the same order bind
   * uses; othr_word comes before othrd because an underscore sorts before a lowercase d. Many
   * neighbouring parameters share a type, so swapped arguments would still compile and would put
   * the wrong view in a field.
   */
  private IntelLearnResultBinding(@NonNull LinearLayout rootView, @NonNull Button buttonBack,
      @NonNull TextView intelConclusion, @NonNull Button ld, @NonNull TextView lsArticle,
      @NonNull TextView lsSentence, @NonNull TextView lsTime, @NonNull TextView lsWord,
      @NonNull TextView othrArticle, @NonNull TextView othrSentence, @NonNull TextView othrTime,
      @NonNull TextView othrWord, @NonNull Button othrd, @NonNull RelativeLayout r1,
      @NonNull RelativeLayout r11, @NonNull RelativeLayout r12, @NonNull RelativeLayout r13,
      @NonNull RelativeLayout r14, @NonNull RelativeLayout r15, @NonNull RelativeLayout r16,
      @NonNull RelativeLayout r21, @NonNull RelativeLayout r22, @NonNull RelativeLayout r23,
      @NonNull RelativeLayout r24, @NonNull RelativeLayout r25, @NonNull RelativeLayout r26,
      @NonNull RelativeLayout r31, @NonNull RelativeLayout r32, @NonNull RelativeLayout r33,
      @NonNull RelativeLayout r34, @NonNull RelativeLayout r35, @NonNull RelativeLayout r36,
      @NonNull RelativeLayout r41, @NonNull RelativeLayout r42, @NonNull RelativeLayout r43,
      @NonNull RelativeLayout r44, @NonNull RelativeLayout r45, @NonNull RelativeLayout r46,
      @NonNull Button rd, @NonNull TextView rdArticle, @NonNull TextView rdSentence,
      @NonNull TextView rdTime, @NonNull TextView rdWord, @NonNull Button sd,
      @NonNull TextView skArticle, @NonNull TextView skSentence, @NonNull TextView skTime,
      @NonNull TextView skWord, @NonNull ImageView wc, @NonNull Button wd,
      @NonNull TextView wrArticle, @NonNull TextView wrSentence, @NonNull TextView wrTime,
      @NonNull TextView wrWord) {
    // Only the root and the 53 views are stored; the constructor does no lookup or checking,
    // because bind has already done it.
    this.rootView = rootView;
    this.buttonBack = buttonBack;
    this.intelConclusion = intelConclusion;
    this.ld = ld;
    this.lsArticle = lsArticle;
    this.lsSentence = lsSentence;
    this.lsTime = lsTime;
    this.lsWord = lsWord;
    this.othrArticle = othrArticle;
    this.othrSentence = othrSentence;
    this.othrTime = othrTime;
    this.othrWord = othrWord;
    this.othrd = othrd;
    this.r1 = r1;
    this.r11 = r11;
    this.r12 = r12;
    this.r13 = r13;
    this.r14 = r14;
    this.r15 = r15;
    this.r16 = r16;
    this.r21 = r21;
    this.r22 = r22;
    this.r23 = r23;
    this.r24 = r24;
    this.r25 = r25;
    this.r26 = r26;
    this.r31 = r31;
    this.r32 = r32;
    this.r33 = r33;
    this.r34 = r34;
    this.r35 = r35;
    this.r36 = r36;
    this.r41 = r41;
    this.r42 = r42;
    this.r43 = r43;
    this.r44 = r44;
    this.r45 = r45;
    this.r46 = r46;
    this.rd = rd;
    this.rdArticle = rdArticle;
    this.rdSentence = rdSentence;
    this.rdTime = rdTime;
    this.rdWord = rdWord;
    this.sd = sd;
    this.skArticle = skArticle;
    this.skSentence = skSentence;
    this.skTime = skTime;
    this.skWord = skWord;
    this.wc = wc;
    this.wd = wd;
    this.wrArticle = wrArticle;
    this.wrSentence = wrSentence;
    this.wrTime = wrTime;
    this.wrWord = wrWord;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the view that bind received, unchanged, which is the root that inflate built when
    // the binding came through inflate.
    return rootView;
  }

  @NonNull
  public static IntelLearnResultBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent: the root gets no container layout params and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IntelLearnResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout root rather than the parent, which is
    // what bind expects. parent is still passed so the root's layout params come from it, and
    // attaching is done afterward only when asked for.
    View root = inflater.inflate(R.layout.intel_learn_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IntelLearnResultBinding bind(@NonNull View rootView) {
    // Up to 53 separate searches run here, so bind once per inflated view and keep the binding
    // rather than calling bind again.
    int id;
    // The labeled block turns each failed lookup into a jump past the return. id is updated before
    // every search, so after the jump it names the view that was not found.
    missingId: {
      // Lookups run in the same order as the constructor parameters. When several views are
      // missing, only the first in this order is reported, and fixing it can reveal the next.
      id = R.id.button_back;
      Button buttonBack = ViewBindings.findChildViewById(rootView, id);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.intel_conclusion;
      TextView intelConclusion = ViewBindings.findChildViewById(rootView, id);
      if (intelConclusion == null) {
        break missingId;
      }

      id = R.id.ld;
      Button ld = ViewBindings.findChildViewById(rootView, id);
      if (ld == null) {
        break missingId;
      }

      id = R.id.ls_article;
      TextView lsArticle = ViewBindings.findChildViewById(rootView, id);
      if (lsArticle == null) {
        break missingId;
      }

      id = R.id.ls_sentence;
      TextView lsSentence = ViewBindings.findChildViewById(rootView, id);
      if (lsSentence == null) {
        break missingId;
      }

      id = R.id.ls_time;
      TextView lsTime = ViewBindings.findChildViewById(rootView, id);
      if (lsTime == null) {
        break missingId;
      }

      id = R.id.ls_word;
      TextView lsWord = ViewBindings.findChildViewById(rootView, id);
      if (lsWord == null) {
        break missingId;
      }

      id = R.id.othr_article;
      TextView othrArticle = ViewBindings.findChildViewById(rootView, id);
      if (othrArticle == null) {
        break missingId;
      }

      id = R.id.othr_sentence;
      TextView othrSentence = ViewBindings.findChildViewById(rootView, id);
      if (othrSentence == null) {
        break missingId;
      }

      id = R.id.othr_time;
      TextView othrTime = ViewBindings.findChildViewById(rootView, id);
      if (othrTime == null) {
        break missingId;
      }

      id = R.id.othr_word;
      TextView othrWord = ViewBindings.findChildViewById(rootView, id);
      if (othrWord == null) {
        break missingId;
      }

      id = R.id.othrd;
      Button othrd = ViewBindings.findChildViewById(rootView, id);
      if (othrd == null) {
        break missingId;
      }

      // From here through r46, 25 RelativeLayouts are checked one by one. For example, a layout
      // missing r33 passes the first 15 of them and fails on the 16th with id set to R.id.r33.
      id = R.id.r1;
      RelativeLayout r1 = ViewBindings.findChildViewById(rootView, id);
      if (r1 == null) {
        break missingId;
      }

      id = R.id.r11;
      RelativeLayout r11 = ViewBindings.findChildViewById(rootView, id);
      if (r11 == null) {
        break missingId;
      }

      id = R.id.r12;
      RelativeLayout r12 = ViewBindings.findChildViewById(rootView, id);
      if (r12 == null) {
        break missingId;
      }

      id = R.id.r13;
      RelativeLayout r13 = ViewBindings.findChildViewById(rootView, id);
      if (r13 == null) {
        break missingId;
      }

      id = R.id.r14;
      RelativeLayout r14 = ViewBindings.findChildViewById(rootView, id);
      if (r14 == null) {
        break missingId;
      }

      id = R.id.r15;
      RelativeLayout r15 = ViewBindings.findChildViewById(rootView, id);
      if (r15 == null) {
        break missingId;
      }

      id = R.id.r16;
      RelativeLayout r16 = ViewBindings.findChildViewById(rootView, id);
      if (r16 == null) {
        break missingId;
      }

      id = R.id.r21;
      RelativeLayout r21 = ViewBindings.findChildViewById(rootView, id);
      if (r21 == null) {
        break missingId;
      }

      id = R.id.r22;
      RelativeLayout r22 = ViewBindings.findChildViewById(rootView, id);
      if (r22 == null) {
        break missingId;
      }

      id = R.id.r23;
      RelativeLayout r23 = ViewBindings.findChildViewById(rootView, id);
      if (r23 == null) {
        break missingId;
      }

      id = R.id.r24;
      RelativeLayout r24 = ViewBindings.findChildViewById(rootView, id);
      if (r24 == null) {
        break missingId;
      }

      id = R.id.r25;
      RelativeLayout r25 = ViewBindings.findChildViewById(rootView, id);
      if (r25 == null) {
        break missingId;
      }

      id = R.id.r26;
      RelativeLayout r26 = ViewBindings.findChildViewById(rootView, id);
      if (r26 == null) {
        break missingId;
      }

      id = R.id.r31;
      RelativeLayout r31 = ViewBindings.findChildViewById(rootView, id);
      if (r31 == null) {
        break missingId;
      }

      id = R.id.r32;
      RelativeLayout r32 = ViewBindings.findChildViewById(rootView, id);
      if (r32 == null) {
        break missingId;
      }

      id = R.id.r33;
      RelativeLayout r33 = ViewBindings.findChildViewById(rootView, id);
      if (r33 == null) {
        break missingId;
      }

      id = R.id.r34;
      RelativeLayout r34 = ViewBindings.findChildViewById(rootView, id);
      if (r34 == null) {
        break missingId;
      }

      id = R.id.r35;
      RelativeLayout r35 = ViewBindings.findChildViewById(rootView, id);
      if (r35 == null) {
        break missingId;
      }

      id = R.id.r36;
      RelativeLayout r36 = ViewBindings.findChildViewById(rootView, id);
      if (r36 == null) {
        break missingId;
      }

      id = R.id.r41;
      RelativeLayout r41 = ViewBindings.findChildViewById(rootView, id);
      if (r41 == null) {
        break missingId;
      }

      id = R.id.r42;
      RelativeLayout r42 = ViewBindings.findChildViewById(rootView, id);
      if (r42 == null) {
        break missingId;
      }

      id = R.id.r43;
      RelativeLayout r43 = ViewBindings.findChildViewById(rootView, id);
      if (r43 == null) {
        break missingId;
      }

      id = R.id.r44;
      RelativeLayout r44 = ViewBindings.findChildViewById(rootView, id);
      if (r44 == null) {
        break missingId;
      }

      id = R.id.r45;
      RelativeLayout r45 = ViewBindings.findChildViewById(rootView, id);
      if (r45 == null) {
        break missingId;
      }

      id = R.id.r46;
      RelativeLayout r46 = ViewBindings.findChildViewById(rootView, id);
      if (r46 == null) {
        break missingId;
      }

      // The rd Button is looked up before rd_article because the bare id sorts ahead of any id
      // that extends it.
      id = R.id.rd;
      Button rd = ViewBindings.findChildViewById(rootView, id);
      if (rd == null) {
        break missingId;
      }

      id = R.id.rd_article;
      TextView rdArticle = ViewBindings.findChildViewById(rootView, id);
      if (rdArticle == null) {
        break missingId;
      }

      id = R.id.rd_sentence;
      TextView rdSentence = ViewBindings.findChildViewById(rootView, id);
      if (rdSentence == null) {
        break missingId;
      }

      id = R.id.rd_time;
      TextView rdTime = ViewBindings.findChildViewById(rootView, id);
      if (rdTime == null) {
        break missingId;
      }

      id = R.id.rd_word;
      TextView rdWord = ViewBindings.findChildViewById(rootView, id);
      if (rdWord == null) {
        break missingId;
      }

      id = R.id.sd;
      Button sd = ViewBindings.findChildViewById(rootView, id);
      if (sd == null) {
        break missingId;
      }

      id = R.id.sk_article;
      TextView skArticle = ViewBindings.findChildViewById(rootView, id);
      if (skArticle == null) {
        break missingId;
      }

      id = R.id.sk_sentence;
      TextView skSentence = ViewBindings.findChildViewById(rootView, id);
      if (skSentence == null) {
        break missingId;
      }

      id = R.id.sk_time;
      TextView skTime = ViewBindings.findChildViewById(rootView, id);
      if (skTime == null) {
        break missingId;
      }

      id = R.id.sk_word;
      TextView skWord = ViewBindings.findChildViewById(rootView, id);
      if (skWord == null) {
        break missingId;
      }

      // The result type is inferred from the assignment, as for every lookup here. A view of
      // another class stored under this id would therefore fail here with ClassCastException, not
      // with the missing-view error below.
      id = R.id.wc;
      ImageView wc = ViewBindings.findChildViewById(rootView, id);
      if (wc == null) {
        break missingId;
      }

      id = R.id.wd;
      Button wd = ViewBindings.findChildViewById(rootView, id);
      if (wd == null) {
        break missingId;
      }

      id = R.id.wr_article;
      TextView wrArticle = ViewBindings.findChildViewById(rootView, id);
      if (wrArticle == null) {
        break missingId;
      }

      id = R.id.wr_sentence;
      TextView wrSentence = ViewBindings.findChildViewById(rootView, id);
      if (wrSentence == null) {
        break missingId;
      }

      id = R.id.wr_time;
      TextView wrTime = ViewBindings.findChildViewById(rootView, id);
      if (wrTime == null) {
        break missingId;
      }

      // Last of the 53 lookups; reaching the return below means every view was found.
      id = R.id.wr_word;
      TextView wrWord = ViewBindings.findChildViewById(rootView, id);
      if (wrWord == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root type throws
      // ClassCastException even when all 53 children were found.
      return new IntelLearnResultBinding((LinearLayout) rootView, buttonBack, intelConclusion, ld,
          lsArticle, lsSentence, lsTime, lsWord, othrArticle, othrSentence, othrTime, othrWord,
          othrd, r1, r11, r12, r13, r14, r15, r16, r21, r22, r23, r24, r25, r26, r31, r32, r33, r34,
          r35, r36, r41, r42, r43, r44, r45, r46, rd, rdArticle, rdSentence, rdTime, rdWord, sd,
          skArticle, skSentence, skTime, skWord, wc, wd, wrArticle, wrSentence, wrTime, wrWord);
    }
    // Example: if wd is absent, id still holds R.id.wd, so the message reads Missing required view
    // with ID: followed by its package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as a NullPointerException, so callers that want to catch this
    // failure must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
