/*
 * Holds a page of materials as NewsData entries with a total count; getMaterials returns lenta
 * when it is non-empty and materials otherwise.
 */
package ru.pelrorex.api.material.object;

import ru.pelrorex.api.news.object.NewsData;

public class MaterialDataList {

    private NewsData[] materials = new NewsData[0];
    private NewsData[] lenta = new NewsData[0];
    private int total_count;

    public NewsData[] getMaterials() {
        if(lenta.length > 0){
            return lenta;
        }
        return materials;
    }

    /**
     * Sets only materials, so a non-empty lenta still takes precedence.
     */
    public void setMaterials(NewsData[] materials) {
        this.materials = materials;
    }

    public int getCount() {
        return total_count;
    }

    public void setCount(int count) {
        this.total_count = count;
    }

}
