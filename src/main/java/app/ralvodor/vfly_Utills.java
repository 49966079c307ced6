package app.ralvodor;

import java.util.ArrayList;

public class vfly_Utills {

    public static ArrayList<String> fId = new ArrayList<>();
    public static ArrayList<String> fname1 = new ArrayList<>();
    public static ArrayList<String> qId = new ArrayList<>();
    public static ArrayList<String> qname1 = new ArrayList<>();

    /**
     * The index of the last tapped grid item, written by vfly_SomkeFrameActivity before it opens
     * vfly_Add_Name.
     */
    public static int position;
}
