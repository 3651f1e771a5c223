/*
 * Shows one study-report card whose layout and data depend on a category label passed in through
 * the arguments Bundle. buildArguments and newInstance put the label, time range, topic and
 * language into the Bundle, and onCreate reads them back. onViewCreated attaches a CardPresenter,
 * sets titles, units and the icon for the category in initView, and then starts the one presenter
 * request that matches. The presenter answers through onSummaryLoaded, which fills in the numbers.
 * The category string is the key in all three switches, so a label not listed in them gives a card
 * with no text set and no request.
 */
package personal.iyuba.personalhomelibrary.ui.studySummary;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zaldenix.module.user.IyuUserManager;

import personal.zaldenix.personalhomelibrary.data.model.StudySummary;
import personal.zaldenix.personalhomelibrary.utils.ToastFactory;
import personal.iyuba.presonalhomelibrary.R;

public class CardFragment extends Fragment implements CardMvpView{
    /**
     * Bound in onCreateView. Each card has up to three metric rows of title, number and unit;
     * rlThree and view3 belong to the third row and are hidden for two-metric categories.
     */
    ImageView ivTint;
    TextView tvTitle;
    TextView tvTypeTitle;
    TextView tvNum;
    TextView tvUnit;
    TextView tvTypeTitle2;
    TextView tvNum2;
    TextView tvUnit2;
    TextView tvTypeTitle3;
    TextView tvNum3;
    TextView tvUnit3;
    RelativeLayout rlThree;
    View view3;
    /**
     * Category label such as "阅读". It must match one of the case strings exactly and must not be
     * null, since switching on a null String throws NullPointerException.
     */
    private String type;
    private String timeType;
    private String topicType;
    private String language;

    private CardPresenter mPresenter;

    /**
     * The keys written here must stay the same as the ones onCreate reads.
     */
    public static Bundle buildArguments(String type,String time,String topic,String language){
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putString("time",time);
        bundle.putString("topic",topic);
        bundle.putString("language",language);
        return bundle;
    }

    public static CardFragment newInstance(Bundle bundle){
        CardFragment cardFragment = new CardFragment();
        cardFragment.setArguments(bundle);
        return cardFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = this.getArguments();
        // Without arguments all four fields stay null, and onViewCreated then fails on the switch.
        if(bundle!=null){
            type = bundle.getString("type");
            timeType = bundle.getString("time");
            topicType = bundle.getString("topic");
            language = bundle.getString("language");
        }
        // Created here, attached in onViewCreated and detached in onDestroy.
        mPresenter = new CardPresenter();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bg_personal,container,false);
        ivTint = (ImageView) view.findViewById(R.id.iv_tint);
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvTypeTitle = (TextView) view.findViewById(R.id.tv_type_title);
        tvNum = (TextView) view.findViewById(R.id.tv_num);
        tvUnit = (TextView) view.findViewById(R.id.tv_unit);
        tvTypeTitle2 = (TextView) view.findViewById(R.id.tv_type_title_2);
        tvNum2 = (TextView) view.findViewById(R.id.tv_num_2);
        tvUnit2 = (TextView) view.findViewById(R.id.tv_unit_2);
        tvTypeTitle3 = (TextView) view.findViewById(R.id.tv_type_title_3);
        tvNum3 = (TextView) view.findViewById(R.id.tv_num_3);
        tvUnit3 =(TextView) view.findViewById(R.id.tv_unit_3);
        rlThree = (RelativeLayout) view.findViewById(R.id.rl_three);
        view3 = view.findViewById(R.id.view_3);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Attaching before the request is started lets the presenter's isViewAttached check pass
        // when the result comes back.
        mPresenter.attachView(this);
        initView();
        int uid = IyuUserManager.getInstance().getUserId();
        // "单词" is the only category that ignores timeType. "口语" is the only one that also passes
        // topic and language.
        switch (type){
            case "微课":
                mPresenter.getSumMicro(uid,timeType);
                break;
            case "单词":
                mPresenter.getSumWord(uid);
                break;
            case "阅读":
                mPresenter.getSumRead(uid,timeType);
                break;
            case "听力":
                mPresenter.getSumListen(uid,timeType);
                break;
            case "习题":
                // For "习题", topicType must be non-null, because equals is called on it; "toeic"
                // selects the example endpoint and any other topic selects the standard test
                // summary.
                if(topicType.equals("toeic")){
                    mPresenter.getSumTestExample(uid,timeType);
                }else{
                    mPresenter.getSumTest(uid,timeType);
                }
                break;
            case "口语":
                mPresenter.getSumEvaluate(uid,timeType,topicType,language);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching also disposes any request still running, so no callback reaches this fragment
        // afterwards.
        mPresenter.detachView();
    }

    /**
     * Sets labels, units, row visibility and icon for the category. The read icon is the default
     * when no case matches.
     */
    private void initView(){
        Drawable drawable = getResources().getDrawable(R.drawable.ic_sum_read_personal);
        switch (type){
            case "微课":
                tvTitle.setText("微课学习报告");
                drawable = getResources().getDrawable(R.drawable.ic_sum_mooc_personal) ;
                tvTypeTitle.setText("已学微课数");
                tvUnit.setText("节");
                tvTypeTitle2.setText("时长");
                tvUnit2.setText("h");
                // Micro-lesson and test cards have only two metrics, so the third row and its
                // divider are hidden.
                rlThree.setVisibility(View.GONE);
                view3.setVisibility(View.GONE);
                break;
            case "阅读":
                tvTitle.setText("阅读学习报告");
                drawable = getResources().getDrawable(R.drawable.ic_sum_read_personal) ;
                tvTypeTitle.setText("阅读量");
                tvUnit.setText("篇");
                tvTypeTitle2.setText("单词数");
                tvUnit2.setText("个");
                tvTypeTitle3.setText("WPM");
                tvUnit3.setText("/min");
                break;
            case "听力":
                tvTitle.setText("听力学习报告");
                drawable = getResources().getDrawable(R.drawable.ic_sum_listen_personal) ;
                tvTypeTitle.setText("时长");
                tvUnit.setText("h");
                tvTypeTitle2.setText("排名");
                tvUnit2.setText("名");
                tvTypeTitle3.setText("单词数");
                tvUnit3.setText("个");
                break;
            case "单词":
                tvTitle.setText("单词学习报告");
                drawable = getResources().getDrawable(R.drawable.ic_sum_word_personal) ;
                tvTypeTitle.setText("已背单词数");
                tvUnit.setText("个");
                tvTypeTitle2.setText("排名");
                tvUnit2.setText("名");
                tvTypeTitle3.setText("正确率");
                // Accuracy is shown without a unit, so the unit view is hidden rather than left
                // empty.
                tvUnit3.setVisibility(View.GONE);
                break;
            case "习题":
                tvTitle.setText("习题测试报告");
                drawable = getResources().getDrawable(R.drawable.ic_sum_test_personal) ;
                tvTypeTitle.setText("已做习题数");
                tvUnit.setText("个");
                tvTypeTitle2.setText("正确率");
                tvUnit2.setVisibility(View.GONE);
                rlThree.setVisibility(View.GONE);
                view3.setVisibility(View.GONE);
                break;
            case "口语":
                tvTitle.setText("口语评测报告");
                drawable = getResources().getDrawable(R.drawable.ic_sum_evalute_personal) ;
                tvTypeTitle.setText("句数");
                tvUnit.setText("句");
                tvTypeTitle2.setText("平均分");
                tvUnit2.setText("分");
                tvTypeTitle3.setText("排名");
                tvUnit3.setText("名");
                break;
        }
        ivTint.setImageDrawable(drawable);
    }

    @Override
    public void showToast(String text) {
        ToastFactory.showShort(getContext(),text);
    }

    /**
     * Fills only the number views that initView labelled for the same category. For a category
     * missing here, the numbers stay empty.
     */
    @Override
    public void onSummaryLoaded(StudySummary summary) {
        switch (type){
            case "微课":
                // myCount is converted with String.valueOf, while the other values are passed
                // straight to setText.
                tvNum.setText(String.valueOf(summary.myCount));
                tvNum2.setText(summary.getTotalTime().first);
                // getTotalTime gives a pair of number and unit, so the unit replaces the "h" that
                // initView set.
                tvUnit2.setText(summary.getTotalTime().second);
                break;
            case "阅读":
                tvNum.setText(summary.getCnt());
                tvNum2.setText(summary.getWords());
                tvNum3.setText(summary.getWpm());
                break;
            case "听力":
                tvNum.setText(summary.getTotalTime().first);
                tvUnit.setText(summary.getTotalTime().second);
                tvNum2.setText(summary.myRanking);
                tvNum3.setText(summary.totalWord);
                break;
            case "单词":
                tvNum.setText(summary.getEvaluateCount());
                tvNum2.setText(summary.getEvaRank());
                tvNum3.setText(summary.precision);
                break;
            case "习题":
                if(topicType.equals("toeic")){
                    tvNum.setText(summary.total);
                    tvNum2.setText(summary.precision);
                }else{
                    tvNum.setText(summary.getTestNum());
                    // The standard test precision gets a "%" appended here, but the "toeic"
                    // precision above is shown as it comes.
                    tvNum2.setText(summary.getTestPrecision()+"%");
                }
                break;
            case "口语":
                tvNum.setText(summary.getEvaluateCount());
                tvNum2.setText(summary.getEvaluateAverage());
                tvNum3.setText(summary.getEvaRank());
                break;
            default:
                break;
        }
    }
}
