package androidx.databinding;

/**
 * The mapper DataBindingUtil looks up by name (the databinding compiler generates it): it hands
 * over to the app's own mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new info.quatavel.edw.databinding.AppDataBinderMapper());
    }
}
