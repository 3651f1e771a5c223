/*
 * Shows a group's members as a grid of avatars and names, and opens a member's home page when a
 * cell is tapped. Members come either from a serialized list in the launch intent, converted to
 * MemberBean here, or, when that list is missing or empty, from GroupMemberPresenter, which calls
 * back getMemberList. Both paths store the list in memberBeans and rebuild the grid adapter from
 * it, so grid position i is always memberBeans index i. For managers a popup menu opens
 * MemberManageActivity, and MemberListEvent messages received over EventBus patch memberBeans and
 * rebuild the grid.
 */
package personal.iyuba.personalhomelibrary.ui.groupChat.EditGroupInfo.MemberList;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;

import com.bumptech.glide.Glide;
import com.zaldenix.module.user.IyuUserManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import personal.zaldenix.personalhomelibrary.data.model.MemberBean;
import personal.zaldenix.personalhomelibrary.data.model.MemberInfoBean;
import personal.iyuba.personalhomelibrary.event.MemberListEvent;
import personal.iyuba.personalhomelibrary.ui.base.BasicActivity;
import personal.iyuba.personalhomelibrary.ui.groupChat.EditGroupInfo.MemberManageActivity;
import personal.iyuba.personalhomelibrary.ui.home.PersonalHomeActivity;
import personal.zaldenix.personalhomelibrary.utils.ToastFactory;
import personal.zaldenix.personalhomelibrary.utils.UserUtil;
import personal.iyuba.presonalhomelibrary.R;

import timber.log.Timber;

public class GroupMemberActivity extends BasicActivity implements GroupMemberMvpView {

    GridView mGridView;
    ImageView ivBack;
    ImageView ivMenu;

    private GroupMemberPresenter mPresenter;
    private int mGroupId;
    private List<MemberBean> memberBeans;
    private Context mContext;

    /**
     * Builds a launch intent with no member list, so onCreate fetches the members through the
     * presenter; the "manager" flag decides whether the menu button is shown.
     */
    public static Intent getIntent(Context context, boolean isManager, int groupId) {
        Intent intent = new Intent(context, GroupMemberActivity.class);
        intent.putExtra("manager", isManager);
        intent.putExtra("groupId", groupId);
        return intent;
    }

    /**
     * Variant that carries the members inside the intent; the cast throws ClassCastException if
     * the List implementation is not Serializable, and a non-empty list makes onCreate hide the
     * menu even for managers.
     */
    public static Intent getIntent(Context context, List<MemberInfoBean> list, boolean isManager, int groupId) {
        Intent intent = new Intent(context, GroupMemberActivity.class);
        intent.putExtra("list", (Serializable) list);
        intent.putExtra("manager", isManager);
        intent.putExtra("groupId", groupId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_member_personal);

        ivBack = findViewById(R.id.iv_back);
        ivMenu = findViewById(R.id.iv_menu);
        mGridView = findViewById(R.id.grid_view);
        mContext = this;


        boolean isManager = getIntent().getBooleanExtra("manager", false);
        // A missing extra gives group id 0, which is passed to the presenter unchanged.
        mGroupId = getIntent().getIntExtra("groupId", 0);

        if (isManager) {
            ivMenu.setVisibility(View.VISIBLE);
        } else {
            ivMenu.setVisibility(View.GONE);
        }

        mPresenter = new GroupMemberPresenter();
        mPresenter.attachView(this);

        // A non-empty list from the intent wins over the manager flag: the menu set visible above
        // is hidden again, each item's groupuname becomes the display name and its numeric uid is
        // stored as a string, and the grid is built at once with no network call.
        List<MemberInfoBean> list = (List<MemberInfoBean>) getIntent().getSerializableExtra("list");
        if (list != null && list.size() > 0) {
            ivMenu.setVisibility(View.GONE);
            memberBeans = new ArrayList<>();
            for (MemberInfoBean item : list) {
                MemberBean memberBean = new MemberBean();
                memberBean.uname = item.groupuname;
                memberBean.uid = String.valueOf(item.uid);
                memberBean.stats = item.status;
                memberBeans.add(memberBean);
            }
            initGridView();
        } else {
            // Otherwise the grid stays empty until the presenter calls getMemberList; the
            // presenter skips that call for an empty result, so for an empty group memberBeans
            // stays null.
            mPresenter.getMemberList(IyuUserManager.getInstance().getUserId(), mGroupId);
        }

        // onEvent ignores every event until memberBeans has been filled by one of the two paths
        // above.
        EventBus.getDefault().register(this);

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Listeners are attached after onCreate has looked up the views they use.
        initListener();
    }

    /**
     * A new adapter is built on every call instead of notifying the old one, so the first load,
     * renames and deletions all come back here; the click handler indexes memberBeans directly and
     * relies on the adapter being built from that same list.
     */
    private void initGridView() {
        GridAdapter adapter = new GridAdapter(mContext, getData(memberBeans));
        mGridView.setAdapter(adapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MemberBean bean = memberBeans.get(position);
                Intent intent = PersonalHomeActivity.buildIntent(mContext, bean.getUid(), bean.uname, 0);
                startActivity(intent);
            }
        });

    }

    /**
     * Turns each member into a map with an "image" URL derived from the uid and a "name"; these
     * keys must match the ones read in GridAdapter.getView, and order is kept.
     */
    private List<Map<String, String>> getData(List<MemberBean> list) {
        List<Map<String, String>> data_list = new ArrayList<>();
        for (MemberBean w : list) {
            Map<String, String> map = new HashMap<>();
            map.put("image", UserUtil.getUserImage(w.uid));
            map.put("name", w.uname);
            data_list.add(map);
        }
        return data_list;

    }

    private void initListener() {

        ivMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ContextThemeWrapper wrapper = new ContextThemeWrapper(mContext, R.style.CustomPopMenuStyle_personal);
                PopupMenu menu = new PopupMenu(wrapper,view);
                menu.inflate(R.menu.menu_member_group_personal);
                menu.setOnMenuItemClickListener(mMenuItemClickListener);
                menu.show();
            }
        });

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    /**
     * Dispatches on the visible title text, so the two strings below must equal the titles in
     * menu_member_group_personal; an unmatched title does nothing but is still reported as handled
     * by returning true.
     */
    private PopupMenu.OnMenuItemClickListener mMenuItemClickListener = new PopupMenu.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            switch (item.getTitle().toString()) {
                case "修改成员备注":
                    // Both entries open MemberManageActivity for the same group, the first through
                    // getNikeNameIntent and the second through getIntent.
                    startActivity(MemberManageActivity.getNikeNameIntent(mContext, mGroupId));
                    break;
                case "删除成员":
                    startActivity(MemberManageActivity.getIntent(mContext, mGroupId));
                    break;
            }
            return true;
        }
    };

    @Override
    public void showMessage(String msg) {
        ToastFactory.showShort(mContext, msg);
    }

    /**
     * Presenter callback, only made with a non-empty list; it replaces the current list outright
     * and rebuilds the grid.
     */
    @Override
    public void getMemberList(List<MemberBean> memberBeans) {
        this.memberBeans = memberBeans;
        initGridView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so the bus stops delivering to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN thread mode makes the list change and the adapter rebuild run on the UI thread
     * whichever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MemberListEvent memberListEvent) {
        if (memberBeans == null) return;
        // For a rename the event's position indexes memberBeans directly, so it must follow this
        // list's order or another member is renamed or an IndexOutOfBoundsException is thrown.
        if (!memberListEvent.isDelete) {
            memberBeans.get(memberListEvent.position).uname = memberListEvent.nickName;
            initGridView();
        } else {
            // For deletion the values in positions are compared with each member's getUid(), and
            // removal goes through the iterator to avoid ConcurrentModificationException; for
            // example uids 5, 7, 9 with positions [7] leave 5 and 9 in the grid.
            Iterator<MemberBean> iterator = memberBeans.iterator();
            while (iterator.hasNext()) {
                MemberBean bean = iterator.next();
                for (int i : memberListEvent.positions) {
                    if (bean.getUid() == i){
                        iterator.remove();
                        Timber.e("删除GroupMemberActivity"+i);
                    }
                }
            }
            initGridView();
        }
    }

    /**
     * Adapter over the map list from getData; getItemId simply returns the position.
     */
    private class GridAdapter extends BaseAdapter {

        private List<Map<String, String>> data_list;
        private Context context;

        public GridAdapter(Context context, List<Map<String, String>> data_list) {
            this.data_list = data_list;
            this.context = context;
        }

        @Override
        public int getCount() {
            return data_list.size();
        }

        @Override
        public Object getItem(int item) {
            return data_list.get(item);
        }

        @Override
        public long getItemId(int id) {
            return id;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // The holder is kept in the view's tag so recycled cells skip the findViewById
            // lookups.
            final ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_grid_member_personal, null);
                holder = new ViewHolder();
                holder.userImageView = convertView.findViewById(R.id.iv_icon);
                holder.username = convertView.findViewById(R.id.tv_user_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            String userPicUrl = data_list.get(position).get("image");
            String userName = data_list.get(position).get("name");
            // Names are trimmed before display; a null name is set as null text, which the
            // TextView shows as empty.
            if (userName != null) userName = userName.trim();
            holder.username.setText(userName);
            // The placeholder shows until the avatar loads, and dontAnimate stops a fade-in when
            // recycled cells are rebound.
            Glide.with(context)
                    .load(userPicUrl)
                    .placeholder(mContext.getResources().getDrawable(R.drawable.avatar_round_personal))
                    .dontAnimate()
                    .into(holder.userImageView);

            return convertView;
        }

        class ViewHolder {
            ImageView userImageView;
            TextView username;
        }
    }

}
