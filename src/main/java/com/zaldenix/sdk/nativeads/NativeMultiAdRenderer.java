/*
 * A registry that maps render names to IAdRenderer instances and gives each renderer an integer
 * view type, kept in both directions by viewTypeMap and renderMap. putRender numbers renderers
 * from 1; setRenders replaces the name map and numbers its entries from 0 in map iteration order.
 * An optional AdPositionRenderNameMapper is only stored and returned here.
 */
package com.zaldenix.sdk.nativeads;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class NativeMultiAdRenderer {
    private AdPositionRenderNameMapper mAdPositionRenderNameMapper;
    private Map<String, IAdRenderer> renders;
    private Map<IAdRenderer, Integer> viewTypeMap;
    private Map<Integer, IAdRenderer> renderMap;
    /**
     * The next number putRender will hand out; it starts at 1.
     */
    private int viewTypeIndex;

    {
        renders = new HashMap<>();
        viewTypeMap = new HashMap<>();
        renderMap = new HashMap<>();
        viewTypeIndex = 1;
    }

    public void setAdPositionRenderNameMapper(AdPositionRenderNameMapper adPositionRenderNameMapper) {
        this.mAdPositionRenderNameMapper = adPositionRenderNameMapper;
    }

    public AdPositionRenderNameMapper getAdPositionRenderNameMapper() {
        return mAdPositionRenderNameMapper;
    }

    public void putRender(String renderName, IAdRenderer renderer) {
        // Only a name not seen before consumes a new type number. Re-registering a name gives a new
        // renderer the number of the one it replaces.
        if (!this.renders.containsKey(renderName)) {
            // Example: putting "a" and then "b" gives them 1 and 2; putting a new renderer under
            // "a" gives it 1, and the replaced renderer keeps its entry in viewTypeMap.
            viewTypeMap.put(renderer, viewTypeIndex++);
        } else if (!viewTypeMap.containsKey(renderer)) {
            viewTypeMap.put(renderer, viewTypeMap.get(this.renders.get(renderName)));
        }
        // renderMap is rewritten so the number leads to the latest renderer registered for it.
        renderMap.put(viewTypeMap.get(renderer), renderer);
        this.renders.put(renderName, renderer);
    }

    public IAdRenderer getRender(String renderName) {
        // A null or empty name gives null.
        if (!TextUtils.isEmpty(renderName)) {
            return this.renders.get(renderName);
        }
        return null;
    }

    public IAdRenderer getRender(int renderPosition) {
        return renderMap.get(renderPosition);
    }

    public int getRenderPosition(IAdRenderer adRenderer) {
        // -1 marks a renderer that was never registered.
        return viewTypeMap.get(adRenderer) == null ? -1 : viewTypeMap.get(adRenderer);
    }

    public int getRenderCount() {
        return renders.size();
    }

    /**
     * The given map is kept as it is. Older entries in viewTypeMap and renderMap are not removed,
     * and numbering restarts at 0.
     */
    public void setRenders(Map<String, IAdRenderer> renders) {
        this.renders = renders;
        this.viewTypeIndex = 0;
        for (Map.Entry<String, IAdRenderer> entry : this.renders.entrySet()) {
            viewTypeMap.put(entry.getValue(), viewTypeIndex);
            renderMap.put(viewTypeIndex++, entry.getValue());
        }
    }

    @Override
    public String toString() {
        // Builds a comma-separated list of render names in map iteration order, for example "a,b".
        StringBuilder builder = new StringBuilder();
        int index = 0;
        for (Map.Entry<String, IAdRenderer> entry : this.renders.entrySet()) {
            if (index != 0) {
                builder.append(",");
            }
            index++;
            builder.append(entry.getKey());
        }
        return builder.toString();
    }

    public interface AdPositionRenderNameMapper {
        String mapRenderName(int adPosition);
    }
}
