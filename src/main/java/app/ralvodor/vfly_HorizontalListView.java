package app.ralvodor;

/**
 * Type of two vfly_Effect_Activity fields that nothing sets; it holds nothing.
 */
public class vfly_HorizontalListView {
}
