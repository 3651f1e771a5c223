/*
 * Wraps the voa_structure_exercise layout in an object whose final fields hold the views a screen
 * needs, so callers reach them by name instead of by id. Either inflate overload inflates the
 * layout unattached, optionally adds it to a parent, and passes the root to bind. Bind looks up
 * each required view under the root in a fixed order and casts it to its declared type. At the
 * first id it cannot find, it throws a NullPointerException naming that id. Only when every lookup
 * succeeds does it call the private constructor, so an instance never holds a null view and its
 * references never change.
 */
package com.zaldenix.concept2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldenix.concept2.R;
import com.zaldenix.concept2.widget.indicator.ExercisePageIndicator;

/**
 * Instances come only from bind, directly or through inflate, because the constructor is private.
 * Implementing ViewBinding lets code that handles any binding reach the root through getRoot. The
 * object keeps no state beyond the view references set once at construction and never searches the
 * hierarchy again, so views added or replaced later are not reflected in its fields.
 */
public final class VoaStructureExerciseBinding implements ViewBinding {

  /**
   * Kept private and exposed through getRoot; it is the same object as backlayout, since bind
   * passes the cast root for both.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * answer1 through answer18 are eighteen LinearLayouts found by the ids answer1 to answer18.
   * Fields are ordered by name as text, so 10 to 18 sit between 1 and 2. The constructor
   * parameters and the arguments in bind follow that same order, which matters because many
   * parameters share a type and a swap would still compile.
   */
  @NonNull
  public final LinearLayout answer1;

  @NonNull
  public final LinearLayout answer10;

  @NonNull
  public final LinearLayout answer11;

  @NonNull
  public final LinearLayout answer12;

  @NonNull
  public final LinearLayout answer13;

  @NonNull
  public final LinearLayout answer14;

  @NonNull
  public final LinearLayout answer15;

  @NonNull
  public final LinearLayout answer16;

  @NonNull
  public final LinearLayout answer17;

  @NonNull
  public final LinearLayout answer18;

  @NonNull
  public final LinearLayout answer2;

  @NonNull
  public final LinearLayout answer3;

  @NonNull
  public final LinearLayout answer4;

  @NonNull
  public final LinearLayout answer5;

  @NonNull
  public final LinearLayout answer6;

  @NonNull
  public final LinearLayout answer7;

  @NonNull
  public final LinearLayout answer8;

  @NonNull
  public final LinearLayout answer9;

  /**
   * Eighteen TextViews from the ids answer_index1 to answer_index18, in the same text ordering as
   * the answerN group; the number in each name matches the id it was bound from, not its position
   * in the list.
   */
  @NonNull
  public final TextView answerIndex1;

  @NonNull
  public final TextView answerIndex10;

  @NonNull
  public final TextView answerIndex11;

  @NonNull
  public final TextView answerIndex12;

  @NonNull
  public final TextView answerIndex13;

  @NonNull
  public final TextView answerIndex14;

  @NonNull
  public final TextView answerIndex15;

  @NonNull
  public final TextView answerIndex16;

  @NonNull
  public final TextView answerIndex17;

  @NonNull
  public final TextView answerIndex18;

  @NonNull
  public final TextView answerIndex2;

  @NonNull
  public final TextView answerIndex3;

  @NonNull
  public final TextView answerIndex4;

  @NonNull
  public final TextView answerIndex5;

  @NonNull
  public final TextView answerIndex6;

  @NonNull
  public final TextView answerIndex7;

  @NonNull
  public final TextView answerIndex8;

  @NonNull
  public final TextView answerIndex9;

  /**
   * Only nine answerLayout fields exist, answer_layout1 to answer_layout9, while the answer,
   * answerIndex and answerText groups each run to eighteen, so a loop over the groups cannot share
   * one upper bound.
   */
  @NonNull
  public final LinearLayout answerLayout1;

  @NonNull
  public final LinearLayout answerLayout2;

  @NonNull
  public final LinearLayout answerLayout3;

  @NonNull
  public final LinearLayout answerLayout4;

  @NonNull
  public final LinearLayout answerLayout5;

  @NonNull
  public final LinearLayout answerLayout6;

  @NonNull
  public final LinearLayout answerLayout7;

  @NonNull
  public final LinearLayout answerLayout8;

  @NonNull
  public final LinearLayout answerLayout9;

  /**
   * Bound from answer_scroll by its own search of the tree, so this field says nothing about which
   * of the answer views it encloses.
   */
  @NonNull
  public final ScrollView answerScroll;

  /**
   * Eighteen EditTexts from answer_text1 to answer_text18, numbered like the answer and
   * answerIndex groups so code can pick answerN, answerIndexN and answerTextN with one number.
   * Bind checks only that each id exists, not how the three views relate in the tree.
   */
  @NonNull
  public final EditText answerText1;

  @NonNull
  public final EditText answerText10;

  @NonNull
  public final EditText answerText11;

  @NonNull
  public final EditText answerText12;

  @NonNull
  public final EditText answerText13;

  @NonNull
  public final EditText answerText14;

  @NonNull
  public final EditText answerText15;

  @NonNull
  public final EditText answerText16;

  @NonNull
  public final EditText answerText17;

  @NonNull
  public final EditText answerText18;

  @NonNull
  public final EditText answerText2;

  @NonNull
  public final EditText answerText3;

  @NonNull
  public final EditText answerText4;

  @NonNull
  public final EditText answerText5;

  @NonNull
  public final EditText answerText6;

  @NonNull
  public final EditText answerText7;

  @NonNull
  public final EditText answerText8;

  @NonNull
  public final EditText answerText9;

  /**
   * Not found by id: bind casts the root itself to RelativeLayout, so this field and getRoot
   * return one object.
   */
  @NonNull
  public final RelativeLayout backlayout;

  /**
   * blankFilling, passageFillingQuestionScroll and answerScroll are all ScrollViews, so a
   * misplaced argument among the three in the constructor call would compile and bind the wrong
   * view.
   */
  @NonNull
  public final ScrollView blankFilling;

  @NonNull
  public final TextView blankType;

  @NonNull
  public final RelativeLayout bottom;

  /**
   * The formerQuestion and nextQuestion RelativeLayouts and their Buttons come from four separate
   * ids, so listeners or visibility set on a layout and on its button are independent of each
   * other.
   */
  @NonNull
  public final RelativeLayout formerQuestion;

  @NonNull
  public final Button formerQuestionButton;

  @NonNull
  public final RelativeLayout nextQuestion;

  @NonNull
  public final Button nextQuestionButton;

  /**
   * It must exist in the layout even when hidden, because findChildViewById finds views regardless
   * of visibility and bind fails on its absence.
   */
  @NonNull
  public final RelativeLayout noExerciseView;

  /**
   * The only field whose type comes from the app's own widget package; its id is pageIndicator in
   * camel case, unlike the underscore ids of the other views.
   */
  @NonNull
  public final ExercisePageIndicator pageIndicator;

  /**
   * Found by its own id search, apart from passageFillingQuestionScroll, so the binding does not
   * confirm that this text view lies inside that scroll view.
   */
  @NonNull
  public final TextView passageFillingQuestion;

  @NonNull
  public final ScrollView passageFillingQuestionScroll;

  @NonNull
  public final TextView passageType;

  @NonNull
  public final TextView question;

  @NonNull
  public final ImageView result;

  /**
   * rightAnswer, rightAnswerBody and rightAnswerTag, like the userAnswer trio below, come from
   * separate ids, so each can be shown, hidden or filled on its own.
   */
  @NonNull
  public final TextView rightAnswer;

  @NonNull
  public final RelativeLayout rightAnswerBody;

  @NonNull
  public final TextView rightAnswerTag;

  @NonNull
  public final ImageView sorryFace;

  /**
   * A single EditText from user_answer, separate from the eighteen answerText fields, yet of the
   * same type, so it would also fit their constructor slots without a compile error.
   */
  @NonNull
  public final EditText userAnswer;

  @NonNull
  public final RelativeLayout userAnswerBody;

  @NonNull
  public final TextView userAnswerTag;

  /**
   * Only stores its arguments; it does no lookup and no null check, relying on bind to pass only
   * views it has already found. Arguments are matched by position and most types repeat many
   * times, so reordering parameters without reordering the call in bind would put views in the
   * wrong fields without any error.
   */
  private VoaStructureExerciseBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout answer1, @NonNull LinearLayout answer10, @NonNull LinearLayout answer11,
      @NonNull LinearLayout answer12, @NonNull LinearLayout answer13,
      @NonNull LinearLayout answer14, @NonNull LinearLayout answer15,
      @NonNull LinearLayout answer16, @NonNull LinearLayout answer17,
      @NonNull LinearLayout answer18, @NonNull LinearLayout answer2, @NonNull LinearLayout answer3,
      @NonNull LinearLayout answer4, @NonNull LinearLayout answer5, @NonNull LinearLayout answer6,
      @NonNull LinearLayout answer7, @NonNull LinearLayout answer8, @NonNull LinearLayout answer9,
      @NonNull TextView answerIndex1, @NonNull TextView answerIndex10,
      @NonNull TextView answerIndex11, @NonNull TextView answerIndex12,
      @NonNull TextView answerIndex13, @NonNull TextView answerIndex14,
      @NonNull TextView answerIndex15, @NonNull TextView answerIndex16,
      @NonNull TextView answerIndex17, @NonNull TextView answerIndex18,
      @NonNull TextView answerIndex2, @NonNull TextView answerIndex3,
      @NonNull TextView answerIndex4, @NonNull TextView answerIndex5,
      @NonNull TextView answerIndex6, @NonNull TextView answerIndex7,
      @NonNull TextView answerIndex8, @NonNull TextView answerIndex9,
      @NonNull LinearLayout answerLayout1, @NonNull LinearLayout answerLayout2,
      @NonNull LinearLayout answerLayout3, @NonNull LinearLayout answerLayout4,
      @NonNull LinearLayout answerLayout5, @NonNull LinearLayout answerLayout6,
      @NonNull LinearLayout answerLayout7, @NonNull LinearLayout answerLayout8,
      @NonNull LinearLayout answerLayout9, @NonNull ScrollView answerScroll,
      @NonNull EditText answerText1, @NonNull EditText answerText10,
      @NonNull EditText answerText11, @NonNull EditText answerText12,
      @NonNull EditText answerText13, @NonNull EditText answerText14,
      @NonNull EditText answerText15, @NonNull EditText answerText16,
      @NonNull EditText answerText17, @NonNull EditText answerText18,
      @NonNull EditText answerText2, @NonNull EditText answerText3, @NonNull EditText answerText4,
      @NonNull EditText answerText5, @NonNull EditText answerText6, @NonNull EditText answerText7,
      @NonNull EditText answerText8, @NonNull EditText answerText9,
      @NonNull RelativeLayout backlayout, @NonNull ScrollView blankFilling,
      @NonNull TextView blankType, @NonNull RelativeLayout bottom,
      @NonNull RelativeLayout formerQuestion, @NonNull Button formerQuestionButton,
      @NonNull RelativeLayout nextQuestion, @NonNull Button nextQuestionButton,
      @NonNull RelativeLayout noExerciseView, @NonNull ExercisePageIndicator pageIndicator,
      @NonNull TextView passageFillingQuestion,
      @NonNull ScrollView passageFillingQuestionScroll, @NonNull TextView passageType,
      @NonNull TextView question, @NonNull ImageView result, @NonNull TextView rightAnswer,
      @NonNull RelativeLayout rightAnswerBody, @NonNull TextView rightAnswerTag,
      @NonNull ImageView sorryFace, @NonNull EditText userAnswer,
      @NonNull RelativeLayout userAnswerBody, @NonNull TextView userAnswerTag) {
    // Each field is final and assigned once here, so a binding cannot be pointed at a new
    // hierarchy; each inflated tree needs its own bind call.
    this.rootView = rootView;
    this.answer1 = answer1;
    this.answer10 = answer10;
    this.answer11 = answer11;
    this.answer12 = answer12;
    this.answer13 = answer13;
    this.answer14 = answer14;
    this.answer15 = answer15;
    this.answer16 = answer16;
    this.answer17 = answer17;
    this.answer18 = answer18;
    this.answer2 = answer2;
    this.answer3 = answer3;
    this.answer4 = answer4;
    this.answer5 = answer5;
    this.answer6 = answer6;
    this.answer7 = answer7;
    this.answer8 = answer8;
    this.answer9 = answer9;
    this.answerIndex1 = answerIndex1;
    this.answerIndex10 = answerIndex10;
    this.answerIndex11 = answerIndex11;
    this.answerIndex12 = answerIndex12;
    this.answerIndex13 = answerIndex13;
    this.answerIndex14 = answerIndex14;
    this.answerIndex15 = answerIndex15;
    this.answerIndex16 = answerIndex16;
    this.answerIndex17 = answerIndex17;
    this.answerIndex18 = answerIndex18;
    this.answerIndex2 = answerIndex2;
    this.answerIndex3 = answerIndex3;
    this.answerIndex4 = answerIndex4;
    this.answerIndex5 = answerIndex5;
    this.answerIndex6 = answerIndex6;
    this.answerIndex7 = answerIndex7;
    this.answerIndex8 = answerIndex8;
    this.answerIndex9 = answerIndex9;
    this.answerLayout1 = answerLayout1;
    this.answerLayout2 = answerLayout2;
    this.answerLayout3 = answerLayout3;
    this.answerLayout4 = answerLayout4;
    this.answerLayout5 = answerLayout5;
    this.answerLayout6 = answerLayout6;
    this.answerLayout7 = answerLayout7;
    this.answerLayout8 = answerLayout8;
    this.answerLayout9 = answerLayout9;
    this.answerScroll = answerScroll;
    this.answerText1 = answerText1;
    this.answerText10 = answerText10;
    this.answerText11 = answerText11;
    this.answerText12 = answerText12;
    this.answerText13 = answerText13;
    this.answerText14 = answerText14;
    this.answerText15 = answerText15;
    this.answerText16 = answerText16;
    this.answerText17 = answerText17;
    this.answerText18 = answerText18;
    this.answerText2 = answerText2;
    this.answerText3 = answerText3;
    this.answerText4 = answerText4;
    this.answerText5 = answerText5;
    this.answerText6 = answerText6;
    this.answerText7 = answerText7;
    this.answerText8 = answerText8;
    this.answerText9 = answerText9;
    this.backlayout = backlayout;
    this.blankFilling = blankFilling;
    this.blankType = blankType;
    this.bottom = bottom;
    this.formerQuestion = formerQuestion;
    this.formerQuestionButton = formerQuestionButton;
    this.nextQuestion = nextQuestion;
    this.nextQuestionButton = nextQuestionButton;
    this.noExerciseView = noExerciseView;
    this.pageIndicator = pageIndicator;
    this.passageFillingQuestion = passageFillingQuestion;
    this.passageFillingQuestionScroll = passageFillingQuestionScroll;
    this.passageType = passageType;
    this.question = question;
    this.result = result;
    this.rightAnswer = rightAnswer;
    this.rightAnswerBody = rightAnswerBody;
    this.rightAnswerTag = rightAnswerTag;
    this.sorryFace = sorryFace;
    this.userAnswer = userAnswer;
    this.userAnswerBody = userAnswerBody;
    this.userAnswerTag = userAnswerTag;
  }

  /**
   * Satisfies ViewBinding with a narrower return type, so callers get a RelativeLayout without
   * casting; the value is the view bind received.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so layout attributes on the root element are not
   * turned into layout parameters; the caller must add getRoot to a container itself.
   */
  @NonNull
  public static VoaStructureExerciseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: parent must not be null when attachToParent is true, because addView is then
   * called on it. When a parent is given but attachToParent is false, the root gets layout
   * parameters from that parent but stays detached.
   */
  @NonNull
  public static VoaStructureExerciseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always passed as false here, even when attachToParent is true, because inflate
    // would then return the parent rather than the layout's root, and bind needs the root;
    // attaching happens a step later through addView.
    View root = inflater.inflate(R.layout.voa_structure_exercise, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Bind runs after any addView, so when a view is missing the exception is thrown after the
    // root has already been added, and the parent keeps that child.
    return bind(root);
  }

  /**
   * Preconditions: rootView must be a RelativeLayout, since it is cast twice below, and must
   * contain every id looked up here. A view found under an id but of another type fails with a
   * ClassCastException at its assignment instead of reaching the missing-id message.
   */
  @NonNull
  public static VoaStructureExerciseBinding bind(@NonNull View rootView) {
    // Holds the id being looked up at each step, so when the block is left early it still names
    // the view that was not found.
    int id;
    // Labeled block used as one exit for all failures: each break jumps past the return to the
    // error code, while success returns from inside the block, so the code after it runs only when
    // a view is missing.
    missingId: {
      id = R.id.answer1;
      // findChildViewById searches the views below rootView and returns null when the id is
      // absent; the result takes the type of the variable it is assigned to.
      LinearLayout answer1 = ViewBindings.findChildViewById(rootView, id);
      if (answer1 == null) {
        break missingId;
      }

      // Lookups run in text order of the field names and stop at the first miss, so only one id is
      // reported; if answer10 and answer3 were both absent, the message would name answer10 and
      // answer3 would never be checked.
      id = R.id.answer10;
      LinearLayout answer10 = ViewBindings.findChildViewById(rootView, id);
      if (answer10 == null) {
        break missingId;
      }

      id = R.id.answer11;
      LinearLayout answer11 = ViewBindings.findChildViewById(rootView, id);
      if (answer11 == null) {
        break missingId;
      }

      id = R.id.answer12;
      LinearLayout answer12 = ViewBindings.findChildViewById(rootView, id);
      if (answer12 == null) {
        break missingId;
      }

      id = R.id.answer13;
      LinearLayout answer13 = ViewBindings.findChildViewById(rootView, id);
      if (answer13 == null) {
        break missingId;
      }

      id = R.id.answer14;
      LinearLayout answer14 = ViewBindings.findChildViewById(rootView, id);
      if (answer14 == null) {
        break missingId;
      }

      id = R.id.answer15;
      LinearLayout answer15 = ViewBindings.findChildViewById(rootView, id);
      if (answer15 == null) {
        break missingId;
      }

      id = R.id.answer16;
      LinearLayout answer16 = ViewBindings.findChildViewById(rootView, id);
      if (answer16 == null) {
        break missingId;
      }

      id = R.id.answer17;
      LinearLayout answer17 = ViewBindings.findChildViewById(rootView, id);
      if (answer17 == null) {
        break missingId;
      }

      id = R.id.answer18;
      LinearLayout answer18 = ViewBindings.findChildViewById(rootView, id);
      if (answer18 == null) {
        break missingId;
      }

      id = R.id.answer2;
      LinearLayout answer2 = ViewBindings.findChildViewById(rootView, id);
      if (answer2 == null) {
        break missingId;
      }

      id = R.id.answer3;
      LinearLayout answer3 = ViewBindings.findChildViewById(rootView, id);
      if (answer3 == null) {
        break missingId;
      }

      id = R.id.answer4;
      LinearLayout answer4 = ViewBindings.findChildViewById(rootView, id);
      if (answer4 == null) {
        break missingId;
      }

      id = R.id.answer5;
      LinearLayout answer5 = ViewBindings.findChildViewById(rootView, id);
      if (answer5 == null) {
        break missingId;
      }

      id = R.id.answer6;
      LinearLayout answer6 = ViewBindings.findChildViewById(rootView, id);
      if (answer6 == null) {
        break missingId;
      }

      id = R.id.answer7;
      LinearLayout answer7 = ViewBindings.findChildViewById(rootView, id);
      if (answer7 == null) {
        break missingId;
      }

      id = R.id.answer8;
      LinearLayout answer8 = ViewBindings.findChildViewById(rootView, id);
      if (answer8 == null) {
        break missingId;
      }

      id = R.id.answer9;
      LinearLayout answer9 = ViewBindings.findChildViewById(rootView, id);
      if (answer9 == null) {
        break missingId;
      }

      // The answerIndex lookups start only after all eighteen answer containers were found, again
      // in text order, so answer_index10 is checked before answer_index2.
      id = R.id.answer_index1;
      TextView answerIndex1 = ViewBindings.findChildViewById(rootView, id);
      if (answerIndex1 == null) {
        break missingId;
      }

      id = R.id.answer_index10;
      TextView answerIndex10 = ViewBindings.findChildViewById(rootView, id);
      if (answerIndex10 == null) {
        break missingId;
      }

      id = R.id.answer_index11;
      TextView answerIndex11 = ViewBindings.findChildViewById(rootView, id);
      if (answerIndex11 == null) {
        break missingId;
      }

      id = R.id.answer_index12;
      TextView answerIndex12 = ViewBindings.findChildViewById(rootView, id);
      if (answerIndex12 == null) {
        break missingId;
      }

      id = R.id.answer_index13;
      TextView answerIndex13 = ViewBindings.findChildViewById(rootView, id);
      if (answerIndex13 == null) {
        break missingId;
      }

      id = R.id.answer_index14;
      TextView answerIndex14 = ViewBindings.findChildViewById(rootView, id);
      if (answerIndex14 == null) {
        break missingId;
      }

      id = R.id.answer_index15;
      TextView answerIndex15 = ViewBindings.findChildViewById(rootView, id);
      if (answerIndex15 == null) {
        break missingId;
      }

      id = R.id.answer_index16;
      TextView answerIndex16 = ViewBindings.findChildViewById(rootView, id);
      if (answerIndex16 == null) {
        break missingId;
      }

      id = R.id.answer_index17;
      TextView answerIndex17 = ViewBindings.findChildViewById(rootView, id);
      if (answerIndex17 == null) {
        break missingId;
      }

      id = R.id.answer_index18;
      TextView answerIndex18 = ViewBindings.findChildViewById(rootView, id);
      if (answerIndex18 == null) {
        break missingId;
      }

      id = R.id.answer_index2;
      TextView answerIndex2 = ViewBindings.findChildViewById(rootView, id);
      if (answerIndex2 == null) {
        break missingId;
      }

      id = R.id.answer_index3;
      TextView answerIndex3 = ViewBindings.findChildViewById(rootView, id);
      if (answerIndex3 == null) {
        break missingId;
      }

      id = R.id.answer_index4;
      TextView answerIndex4 = ViewBindings.findChildViewById(rootView, id);
      if (answerIndex4 == null) {
        break missingId;
      }

      id = R.id.answer_index5;
      TextView answerIndex5 = ViewBindings.findChildViewById(rootView, id);
      if (answerIndex5 == null) {
        break missingId;
      }

      id = R.id.answer_index6;
      TextView answerIndex6 = ViewBindings.findChildViewById(rootView, id);
      if (answerIndex6 == null) {
        break missingId;
      }

      id = R.id.answer_index7;
      TextView answerIndex7 = ViewBindings.findChildViewById(rootView, id);
      if (answerIndex7 == null) {
        break missingId;
      }

      id = R.id.answer_index8;
      TextView answerIndex8 = ViewBindings.findChildViewById(rootView, id);
      if (answerIndex8 == null) {
        break missingId;
      }

      id = R.id.answer_index9;
      TextView answerIndex9 = ViewBindings.findChildViewById(rootView, id);
      if (answerIndex9 == null) {
        break missingId;
      }

      // Only nine answer_layout ids are required; a layout lacking answer_layout10 or higher still
      // binds.
      id = R.id.answer_layout1;
      LinearLayout answerLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (answerLayout1 == null) {
        break missingId;
      }

      id = R.id.answer_layout2;
      LinearLayout answerLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (answerLayout2 == null) {
        break missingId;
      }

      id = R.id.answer_layout3;
      LinearLayout answerLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (answerLayout3 == null) {
        break missingId;
      }

      id = R.id.answer_layout4;
      LinearLayout answerLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (answerLayout4 == null) {
        break missingId;
      }

      id = R.id.answer_layout5;
      LinearLayout answerLayout5 = ViewBindings.findChildViewById(rootView, id);
      if (answerLayout5 == null) {
        break missingId;
      }

      id = R.id.answer_layout6;
      LinearLayout answerLayout6 = ViewBindings.findChildViewById(rootView, id);
      if (answerLayout6 == null) {
        break missingId;
      }

      id = R.id.answer_layout7;
      LinearLayout answerLayout7 = ViewBindings.findChildViewById(rootView, id);
      if (answerLayout7 == null) {
        break missingId;
      }

      id = R.id.answer_layout8;
      LinearLayout answerLayout8 = ViewBindings.findChildViewById(rootView, id);
      if (answerLayout8 == null) {
        break missingId;
      }

      id = R.id.answer_layout9;
      LinearLayout answerLayout9 = ViewBindings.findChildViewById(rootView, id);
      if (answerLayout9 == null) {
        break missingId;
      }

      id = R.id.answer_scroll;
      ScrollView answerScroll = ViewBindings.findChildViewById(rootView, id);
      if (answerScroll == null) {
        break missingId;
      }

      id = R.id.answer_text1;
      EditText answerText1 = ViewBindings.findChildViewById(rootView, id);
      if (answerText1 == null) {
        break missingId;
      }

      id = R.id.answer_text10;
      EditText answerText10 = ViewBindings.findChildViewById(rootView, id);
      if (answerText10 == null) {
        break missingId;
      }

      id = R.id.answer_text11;
      EditText answerText11 = ViewBindings.findChildViewById(rootView, id);
      if (answerText11 == null) {
        break missingId;
      }

      id = R.id.answer_text12;
      EditText answerText12 = ViewBindings.findChildViewById(rootView, id);
      if (answerText12 == null) {
        break missingId;
      }

      id = R.id.answer_text13;
      EditText answerText13 = ViewBindings.findChildViewById(rootView, id);
      if (answerText13 == null) {
        break missingId;
      }

      id = R.id.answer_text14;
      EditText answerText14 = ViewBindings.findChildViewById(rootView, id);
      if (answerText14 == null) {
        break missingId;
      }

      id = R.id.answer_text15;
      EditText answerText15 = ViewBindings.findChildViewById(rootView, id);
      if (answerText15 == null) {
        break missingId;
      }

      id = R.id.answer_text16;
      EditText answerText16 = ViewBindings.findChildViewById(rootView, id);
      if (answerText16 == null) {
        break missingId;
      }

      id = R.id.answer_text17;
      EditText answerText17 = ViewBindings.findChildViewById(rootView, id);
      if (answerText17 == null) {
        break missingId;
      }

      id = R.id.answer_text18;
      EditText answerText18 = ViewBindings.findChildViewById(rootView, id);
      if (answerText18 == null) {
        break missingId;
      }

      id = R.id.answer_text2;
      EditText answerText2 = ViewBindings.findChildViewById(rootView, id);
      if (answerText2 == null) {
        break missingId;
      }

      id = R.id.answer_text3;
      EditText answerText3 = ViewBindings.findChildViewById(rootView, id);
      if (answerText3 == null) {
        break missingId;
      }

      id = R.id.answer_text4;
      EditText answerText4 = ViewBindings.findChildViewById(rootView, id);
      if (answerText4 == null) {
        break missingId;
      }

      id = R.id.answer_text5;
      EditText answerText5 = ViewBindings.findChildViewById(rootView, id);
      if (answerText5 == null) {
        break missingId;
      }

      id = R.id.answer_text6;
      EditText answerText6 = ViewBindings.findChildViewById(rootView, id);
      if (answerText6 == null) {
        break missingId;
      }

      id = R.id.answer_text7;
      EditText answerText7 = ViewBindings.findChildViewById(rootView, id);
      if (answerText7 == null) {
        break missingId;
      }

      id = R.id.answer_text8;
      EditText answerText8 = ViewBindings.findChildViewById(rootView, id);
      if (answerText8 == null) {
        break missingId;
      }

      id = R.id.answer_text9;
      EditText answerText9 = ViewBindings.findChildViewById(rootView, id);
      if (answerText9 == null) {
        break missingId;
      }

      // backlayout is the root itself and needs no lookup or null check. The cast throws a
      // ClassCastException if rootView is not a RelativeLayout, and since this step sits in
      // field-name order, that happens only after every answer lookup above has succeeded.
      RelativeLayout backlayout = (RelativeLayout) rootView;

      id = R.id.blank_filling;
      ScrollView blankFilling = ViewBindings.findChildViewById(rootView, id);
      if (blankFilling == null) {
        break missingId;
      }

      id = R.id.blank_type;
      TextView blankType = ViewBindings.findChildViewById(rootView, id);
      if (blankType == null) {
        break missingId;
      }

      id = R.id.bottom;
      RelativeLayout bottom = ViewBindings.findChildViewById(rootView, id);
      if (bottom == null) {
        break missingId;
      }

      id = R.id.former_question;
      RelativeLayout formerQuestion = ViewBindings.findChildViewById(rootView, id);
      if (formerQuestion == null) {
        break missingId;
      }

      id = R.id.former_question_button;
      Button formerQuestionButton = ViewBindings.findChildViewById(rootView, id);
      if (formerQuestionButton == null) {
        break missingId;
      }

      id = R.id.next_question;
      RelativeLayout nextQuestion = ViewBindings.findChildViewById(rootView, id);
      if (nextQuestion == null) {
        break missingId;
      }

      id = R.id.next_question_button;
      Button nextQuestionButton = ViewBindings.findChildViewById(rootView, id);
      if (nextQuestionButton == null) {
        break missingId;
      }

      id = R.id.no_exercise_view;
      RelativeLayout noExerciseView = ViewBindings.findChildViewById(rootView, id);
      if (noExerciseView == null) {
        break missingId;
      }

      // The view under pageIndicator must be an ExercisePageIndicator; a plain view with that id
      // fails on assignment with a ClassCastException rather than the missing-id path.
      id = R.id.pageIndicator;
      ExercisePageIndicator pageIndicator = ViewBindings.findChildViewById(rootView, id);
      if (pageIndicator == null) {
        break missingId;
      }

      id = R.id.passage_filling_question;
      TextView passageFillingQuestion = ViewBindings.findChildViewById(rootView, id);
      if (passageFillingQuestion == null) {
        break missingId;
      }

      id = R.id.passage_filling_question_scroll;
      ScrollView passageFillingQuestionScroll = ViewBindings.findChildViewById(rootView, id);
      if (passageFillingQuestionScroll == null) {
        break missingId;
      }

      id = R.id.passage_type;
      TextView passageType = ViewBindings.findChildViewById(rootView, id);
      if (passageType == null) {
        break missingId;
      }

      id = R.id.question;
      TextView question = ViewBindings.findChildViewById(rootView, id);
      if (question == null) {
        break missingId;
      }

      id = R.id.result;
      ImageView result = ViewBindings.findChildViewById(rootView, id);
      if (result == null) {
        break missingId;
      }

      id = R.id.right_answer;
      TextView rightAnswer = ViewBindings.findChildViewById(rootView, id);
      if (rightAnswer == null) {
        break missingId;
      }

      id = R.id.right_answer_body;
      RelativeLayout rightAnswerBody = ViewBindings.findChildViewById(rootView, id);
      if (rightAnswerBody == null) {
        break missingId;
      }

      id = R.id.right_answer_tag;
      TextView rightAnswerTag = ViewBindings.findChildViewById(rootView, id);
      if (rightAnswerTag == null) {
        break missingId;
      }

      id = R.id.sorry_face;
      ImageView sorryFace = ViewBindings.findChildViewById(rootView, id);
      if (sorryFace == null) {
        break missingId;
      }

      id = R.id.user_answer;
      EditText userAnswer = ViewBindings.findChildViewById(rootView, id);
      if (userAnswer == null) {
        break missingId;
      }

      id = R.id.user_answer_body;
      RelativeLayout userAnswerBody = ViewBindings.findChildViewById(rootView, id);
      if (userAnswerBody == null) {
        break missingId;
      }

      id = R.id.user_answer_tag;
      TextView userAnswerTag = ViewBindings.findChildViewById(rootView, id);
      if (userAnswerTag == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. rootView is cast again and passed alongside
      // backlayout, so both fields hold the same RelativeLayout, and the arguments must stay in
      // the constructor's parameter order.
      return new VoaStructureExerciseBinding((RelativeLayout) rootView, answer1, answer10, answer11,
          answer12, answer13, answer14, answer15, answer16, answer17, answer18, answer2, answer3,
          answer4, answer5, answer6, answer7, answer8, answer9, answerIndex1, answerIndex10,
          answerIndex11, answerIndex12, answerIndex13, answerIndex14, answerIndex15, answerIndex16,
          answerIndex17, answerIndex18, answerIndex2, answerIndex3, answerIndex4, answerIndex5,
          answerIndex6, answerIndex7, answerIndex8, answerIndex9, answerLayout1, answerLayout2,
          answerLayout3, answerLayout4, answerLayout5, answerLayout6, answerLayout7, answerLayout8,
          answerLayout9, answerScroll, answerText1, answerText10, answerText11, answerText12,
          answerText13, answerText14, answerText15, answerText16, answerText17, answerText18,
          answerText2, answerText3, answerText4, answerText5, answerText6, answerText7, answerText8,
          answerText9, backlayout, blankFilling, blankType, bottom, formerQuestion,
          formerQuestionButton, nextQuestion, nextQuestionButton, noExerciseView, pageIndicator,
          passageFillingQuestion, passageFillingQuestionScroll, passageType, question, result,
          rightAnswer, rightAnswerBody, rightAnswerTag, sorryFace, userAnswer, userAnswerBody,
          userAnswerTag);
    }
    // Runs only after a break. getResourceName turns the failing id into its full resource name in
    // package:type/entry form; for example, the message ends in id/answer_text7 when that view is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces at bind time, naming the resource, rather than later when a field is
    // first used, and no binding object is returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
