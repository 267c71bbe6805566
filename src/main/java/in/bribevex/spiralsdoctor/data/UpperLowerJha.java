/*
 * Holds one procedure row of a prescription, filled by setters and passed between screens in a
 * Bundle as a Serializable. Every text value is a String, and the teeth selections are ArrayLists
 * of strings.
 */
package in.bribevex.spiralsdoctor.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One procedure row of a prescription: the procedure, its date, instructions and comment, the
 * row's number (Count_Lenth, from 1) and tooth slot (Postioncheck), and the teeth ticked in the
 * four slots. Travels in a Bundle.
 */
public class UpperLowerJha implements Serializable {
    /**
     * et_Procedure has only a setter here; the procedure is read back only through its id,
     * getTv_proceducer_id.
     */
    private String et_Procedure, tv_proceducer_id, et_Date, et_Pre_Instructions, tv_Post_Instructions, et_Comment, postioncheck;
    /**
     * Being an int, it is 0 until setCount_Lenth is called.
     */
    private int count_Lenth;
    /**
     * These are null until set. The setters store the caller's list itself, so later edits to that
     * list change this row. ArrayList and String are both Serializable, which serializing this
     * object needs.
     */
    private ArrayList<String> one, two, three, four;

    public void setEt_Procedure(String et_Procedure) {
        this.et_Procedure = et_Procedure;
    }

    public String getTv_proceducer_id() {
        return tv_proceducer_id;
    }

    public void setTv_proceducer_id(String tv_proceducer_id) {
        this.tv_proceducer_id = tv_proceducer_id;
    }

    public String getEt_Date() {
        return et_Date;
    }

    public void setEt_Date(String et_Date) {
        this.et_Date = et_Date;
    }

    public String getEt_Pre_Instructions() {
        return et_Pre_Instructions;
    }

    public void setEt_Pre_Instructions(String et_Pre_Instructions) {
        this.et_Pre_Instructions = et_Pre_Instructions;
    }

    public String getTv_Post_Instructions() {
        return tv_Post_Instructions;
    }

    public void setTv_Post_Instructions(String tv_Post_Instructions) {
        this.tv_Post_Instructions = tv_Post_Instructions;
    }

    public String getEt_Comment() {
        return et_Comment;
    }

    public void setEt_Comment(String et_Comment) {
        this.et_Comment = et_Comment;
    }

    public String getPostioncheck() {
        return postioncheck;
    }

    public void setPostioncheck(String postioncheck) {
        this.postioncheck = postioncheck;
    }

    public int getCount_Lenth() {
        return count_Lenth;
    }

    public void setCount_Lenth(int count_Lenth) {
        this.count_Lenth = count_Lenth;
    }

    public ArrayList<String> getOne() {
        return one;
    }

    public void setOne(ArrayList<String> one) {
        this.one = one;
    }

    public ArrayList<String> getTwo() {
        return two;
    }

    public void setTwo(ArrayList<String> two) {
        this.two = two;
    }

    public ArrayList<String> getThree() {
        return three;
    }

    public void setThree(ArrayList<String> three) {
        this.three = three;
    }

    public ArrayList<String> getFour() {
        return four;
    }

    public void setFour(ArrayList<String> four) {
        this.four = four;
    }
}
