/*
 * Supplies per-product settings from a single process-wide instance. init must receive a Context
 * before any getter runs. The product type is read once, on first use by a product-dependent
 * getter, from the application's "channel" meta-data, then cached. Each getter maps that type to a
 * flag, delay, platform id, resource or text through an exhaustive when.
 */
package com.bririrel.jsx.service

import android.content.Context
import android.content.pm.PackageManager
import com.bririrel.jsx.R
import com.bririrel.jsx.enums.ProductType

class ProductTools private constructor() {
  companion object {
    val instance: ProductTools by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
      ProductTools()
    }
  }

  private lateinit var context: Context
  /**
   * Computed once on first access. If init has not run yet, reading context throws
   * UninitializedPropertyAccessException.
   */
  private val productType: ProductType by lazy {
    getProductType(context)
  }

  fun init(context: Context) {
    this.context = context
  }

  // Reads the "channel" meta-data entry to decide which product this build is
  private fun getProductType(context: Context): ProductType {
    val packageManager = context.packageManager

    try {
      val applicationInfo = packageManager.getApplicationInfo(context.packageName,
        PackageManager.GET_META_DATA)

      val type = applicationInfo.metaData.getString("channel")

      // A channel equal to JSX's tag yields JSX. Any other value, including an absent entry
      // (null), yields BaByYouFu, so HaoYanYu is never chosen here.
      return if (type != null && type == ProductType.JSX.tag) {
        ProductType.JSX
      } else {
        ProductType.BaByYouFu
      }

    } catch (e: PackageManager.NameNotFoundException) {
      e.printStackTrace()
    }

    // Reached only when the package lookup throws NameNotFoundException; the product then defaults
    // to JSX.
    return ProductType.JSX
  }


  fun isNeedShareChannel(): Boolean {
    return when (productType) {
      ProductType.JSX -> true
      ProductType.BaByYouFu -> false
      ProductType.HaoYanYu -> false
    }
  }

  fun getAppName(): String {
    return context.resources.getString(R.string.app_name)
  }


  fun isStartActivityShowLongTime(): Long {
    return when (productType) {
      // JSX gets 2000; the other types get 10.
      ProductType.JSX -> 2000
      ProductType.BaByYouFu -> 10
      ProductType.HaoYanYu -> 10
    }
  }

  fun isNeedCheckUpdateApk(): Boolean {
    return when (productType) {
      ProductType.JSX -> true
      ProductType.BaByYouFu -> true
      ProductType.HaoYanYu -> true
    }
  }

  fun getAppUpdatePlatFormID(): Int {
    return when (productType) {
      ProductType.JSX -> 1
      ProductType.BaByYouFu -> 5
      ProductType.HaoYanYu -> TODO()
    }
  }

  fun isNeedShare(): Boolean {
    return when (productType) {
      ProductType.JSX -> true
      ProductType.BaByYouFu -> true
      ProductType.HaoYanYu -> true
    }
  }

  fun getPostWaterRes(): Int {
    return when (productType) {
      ProductType.JSX -> R.mipmap.water_icon
      // Android never uses 0 as a valid resource id, so 0 here means there is no watermark
      // resource.
      ProductType.BaByYouFu -> 0
      ProductType.HaoYanYu -> 0
    }
  }

  fun getProductCompanyName(): String {
    return when (productType) {
      ProductType.JSX -> "Example Technology Ltd."
      ProductType.BaByYouFu -> "Sample Consulting Ltd."
      ProductType.HaoYanYu -> TODO()
    }
  }

  fun getShareAppUrl(): String {
    return when (productType) {
      ProductType.JSX -> "http://download.example/DownloadGo"
      ProductType.BaByYouFu -> "http://download.example/DownloadGoBabyYouFu"
      ProductType.HaoYanYu -> TODO()
    }
  }

  fun getUserAgreement(): String {
    // The format string is filled in this order: company name, app name, company name again.
    return String.format(context.resources.getString(R.string.useragreement_details), getProductCompanyName(), getAppName(), getProductCompanyName())
  }

}
