/*
 * Pairs a cover value with a link; both are set once and only read afterwards.
 */
package com.quaralia.app.model;

public class SliderModel
{
    String cover;
    String link;
    public SliderModel(String cover,String link)
    {
        this.cover=cover;
        this.link=link;
    }
    public String getCover(){
        return cover;
    }
    public String getLink(){
        return link;
    }
}
