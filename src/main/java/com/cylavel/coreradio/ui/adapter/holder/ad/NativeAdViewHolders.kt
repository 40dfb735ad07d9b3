package com.cylavel.coreradio.ui.adapter.holder.ad

import com.cylavel.coreradio.state.mode.NativeAdViewHolder
import com.cylavel.coreradio.state.mode.NativeAdViewHolder2

// The list's ad row holders: the basic one (layout native_ad) and the extended one (layout
// native_ad_extended).
typealias BasicNativeAdViewHolder = NativeAdViewHolder2
typealias ExtendedNativeAdViewHolder = NativeAdViewHolder
