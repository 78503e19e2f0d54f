// Stand-in for the androidx.databinding runtime (not served here): the shared adapters' mapper,
// which maps no layouts.
package androidx.databinding.library.baseAdapters;

import androidx.databinding.DataBinderMapper;

public class DataBinderMapperImpl extends DataBinderMapper {
}
