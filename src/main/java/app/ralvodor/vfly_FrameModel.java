/*
 * Pairs a frame path with a Boolean flag marking whether that frame is available.
 */
package app.ralvodor;

public class vfly_FrameModel {

    public  String FramePath;
    public  Boolean IsAvailable;

    public vfly_FrameModel(String framePath, Boolean isAvailable)
    {
        FramePath = framePath;
        IsAvailable = isAvailable;

    }
}
