/*
 * Shows one page of an emoji picker as a grid of images and turns a tapped cell into emoji text
 * for a listener. The page number travels in the fragment arguments. onViewCreated uses it to load
 * that page's image array and to find the matching entry in one shared value array. The last cell
 * of every page is a delete key, reported as a fixed string.
 */
package personal.iyuba.personalhomelibrary.ui.message;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import personal.iyuba.personalhomelibrary.utils.ResourcesUtil;
import personal.iyuba.presonalhomelibrary.R;

public class EmotionFragment extends Fragment {
    private GridView mGridView;
    private OnItemClick itemClick;

    /**
     * position selects the page, 1 to 4; any other value leads to an empty grid.
     */
    public static EmotionFragment newInstance(int position) {
        EmotionFragment fragment = new EmotionFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setItemClick(OnItemClick itemClick) {
        this.itemClick = itemClick;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_emotion_personal, container, false);
        mGridView = view.findViewById(R.id.grid_view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // With no arguments the page is 0, which falls to the default case and leaves data empty.
        final int position = getArguments() != null ? getArguments().getInt("position") : 0;
        List<Map<String, Object>> data = new ArrayList<>();
        switch (position) {
            case 1:
                data = getData(ResourcesUtil.fromTypedArray(getContext(), R.array.emotion_images1_personal));
                break;
            case 2:
                data = getData(ResourcesUtil.fromTypedArray(getContext(), R.array.emotion_images2_personal));
                break;
            case 3:
                data = getData(ResourcesUtil.fromTypedArray(getContext(), R.array.emotion_images3_personal));
                break;
            case 4:
                data = getData(ResourcesUtil.fromTypedArray(getContext(), R.array.emotion_images4_personal));
                break;
            default:
                break;
        }
        // SimpleAdapter copies each map's image entry, a drawable id, into the view R.id.iv_icon
        // of every cell.
        String[] from = {"image"};
        int[] to = {R.id.iv_icon};
        SimpleAdapter simpleAdapter = new SimpleAdapter(getActivity(), data, R.layout.item_grid_emo_personal,
                from, to);
        mGridView.setAdapter(simpleAdapter);

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // i is zero-based, so 23 is the twenty-fourth cell. emotion stays null only for a
                // page outside 1 to 4, and that page's grid has no cells to tap.
                String emotion = null;
                // 每页第 24 格是删除键
                if (i == 23) {
                    if (itemClick != null) {
                        itemClick.onItemClick("删除");
                    }
                } else {
                    // All four pages index one shared value array, each offset by 23 entries; for
                    // example, page 3, cell 5 reads index 46 + 5 = 51.
                    String[] emotionArray = getResources().getStringArray(R.array.emotion_values1_personal);
                    switch (position) {
                        case 1:
                            emotion = emotionArray[i];
                            break;
                        case 2:
                            emotion = emotionArray[23 + i];
                            break;
                        case 3:
                            emotion = emotionArray[46 + i];
                            break;
                        case 4:
                            emotion = emotionArray[69 + i];
                            break;
                        default:
                            break;
                    }
                    if (itemClick != null) {
                        itemClick.onItemClick(emotion);
                    }
                }
            }
        });
    }

    /**
     * Wraps each drawable id in its own map under the key image, the shape SimpleAdapter expects.
     * An empty array gives an empty list.
     */
    private List<Map<String, Object>> getData(int[] image) {
        List<Map<String, Object>> dataList = new ArrayList<>();
        for (int anImage : image) {
            Map<String, Object> map = new HashMap<>();
            map.put("image", anImage);
            dataList.add(map);
        }
        return dataList;
    }

    /**
     * Receives either emoji text or the delete string. itemClick is a plain field, so taps are
     * ignored while it is unset.
     */
    public interface OnItemClick {
        void onItemClick(String values);
    }
}
