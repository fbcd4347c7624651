package com.galbevia.dailyexpense.model;

public class Todo_Items {

    public String todoTitle;
    public String ListId;
    public String todoRepeatMode;
    /**
     * Day, month and year are separate strings with no cross-check, so an impossible date is
     * stored unchanged.
     */
    public String todoDate;
    public String todoMonth;
    public String todoYear;
    public String todoTime;
    /**
     * No fixed set of values is enforced for this field.
     */
    public String todoFinish;

    /**
     * Leaves all eight fields null.
     */
    public Todo_Items() {
    }


    /**
     * Arguments run year, time, finish, id, title, repeat mode, date, month, unlike the field
     * order; all are String, so a misplaced one compiles silently.
     */
    public  Todo_Items(String todoYear, String todoTime, String todoFinish, String ListId, String todoTitle, String todoRepeatMode, String todoDate, String todoMonth) {
        this.ListId = ListId;
        this.todoTitle = todoTitle;
        this.todoRepeatMode = todoRepeatMode;
        this.todoDate = todoDate;
        this.todoMonth = todoMonth;
        this.todoYear=todoYear;
        this.todoTime=todoTime;
        this.todoFinish=todoFinish;

    }


    public String gettodoTitle() {
            return todoTitle;
        }

        public void settodoTitle(String title) {
            todoTitle = title;
        }

        public String getListId() {
            return ListId;
        }

        public void setListId(String listId) {
            ListId= listId;
        }

        public String gettodoRepeatMode() {
            return todoRepeatMode;
        }

        public void settodoRepeatMode(String repeatMode) {
            todoRepeatMode= repeatMode;
        }

        public String gettodoDate() {
            return todoDate;
        }

        public void settodoDate(String date) {
            todoDate = date;
        }

        public String gettodoMonth() {
            return todoMonth;
        }
        public void settodoMonth(String month) {
            todoMonth = month;
        }

        public String gettodoYear() {
            return todoYear;
        }
        public void settodoYear(String year) {
            todoYear = year;
        }
        public String gettodoTime() {
            return todoTime;
        }
        public void settodoTime(String time) {
            todoTime = time;
        }
        public String gettodoFinish() {
            return todoFinish;
        }
        public void settodoFinish(String time) {
            todoFinish = time;
        }
}
