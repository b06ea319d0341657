/*
 * Stand-in for the mapper the data-binding compiler makes for the application module: it starts
 * from the app's own mapper, which names the others.
 */
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.belrania.rl.guard.qujing.DataBinderMapperImpl());
    }
}
