/*
 * Stand-in for the sectioned-list library (see Section): the layouts of a section's rows.
 */
package sections;

public final class SectionBuilder {
    int itemLayout;
    int headerLayout;

    public static SectionBuilder builder() {
        return new SectionBuilder();
    }

    public SectionBuilder itemLayout(int layout) {
        itemLayout = layout;
        return this;
    }

    public SectionBuilder headerLayout(int layout) {
        headerLayout = layout;
        return this;
    }

    public SectionBuilder build() {
        return this;
    }
}
