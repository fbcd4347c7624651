/*
 * Holds one category as a mutable bean: an id, a name and a colour split into three string parts,
 * each public field also reachable through a getter and setter pair. No value is checked or
 * converted on the way in or out.
 */
package com.galbevia.dailyexpense.model;

public class Category_Items {


    public String CategoryName;
    public String ListId;

    /**
     * Colour parts are strings with no range check, so callers must parse them and handle null or
     * non-numeric values themselves.
     */
    public String categoryColorR,categoryColorG,categoryColorB;

    /**
     * Leaves every field null until setters or direct field writes fill them.
     */
    public Category_Items() {
    }

    /**
     * Argument order is id, name, then red, green, blue; since all five are String, swapped
     * arguments still compile.
     */
    public  Category_Items(String ListId, String categoryName, String categoryColorR, String categoryColorG, String categoryColorB) {
        this.ListId = ListId;
        CategoryName = categoryName;
        this.categoryColorR = categoryColorR;
        this.categoryColorG = categoryColorG;
        this.categoryColorB = categoryColorB;
    }

    public String getCategoryName() {
        return CategoryName;
    }

    public void setCategoryName(String name) {
        CategoryName = name;
    }

    public String getListId() {
        return ListId;
    }

    public void setListId(String listId) {
        ListId= listId;
    }

    public String getCategoryColorR() {
        return categoryColorR;
    }

    public void setCategoryColorR(String categoryColorR) { this.categoryColorR = categoryColorR;  }

    public String getCategoryColorG() {
        return categoryColorG;
    }

    public void setCategoryColorG(String categoryColorG) {
        this.categoryColorG = categoryColorG;
    }

    public String getCategoryColorB() {
        return categoryColorB;
    }

    public void setCategoryColorB(String categoryColorB) {
        this.categoryColorB = categoryColorB;
    }
}
