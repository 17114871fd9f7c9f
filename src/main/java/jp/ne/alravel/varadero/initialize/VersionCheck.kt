/*
 * Gates startup on version data. createVersionChecker registers device, OS and app checkers. The
 * extension functions test a server response against those checkers or against stored resource
 * tokens, and throw a VaraderoException subtype on a mismatch.
 */
package jp.ne.alravel.varadero.initialize

import android.content.Context
import jp.ne.alravel.varadero.dto.IAH07Response
import jp.ne.alravel.varadero.errors.VaraderoException
import jp.ne.alravel.varadero.initialize.ResourceConstant.ResourceType
import jp.ne.alravel.varadero.models.ApplicationProperty
import jp.ne.alravel.varadero.models.getResourceToken
import simplex.laguna.util.environment.appVersion
import simplex.laguna.util.environment.versioncheck.ApplicationVersionChecker
import simplex.laguna.util.environment.versioncheck.DeniedApplicationVersionChecker
import simplex.laguna.util.environment.versioncheck.DeniedOsVersionChecker
import simplex.laguna.util.environment.versioncheck.DeviceVersionChecker
import simplex.laguna.util.environment.versioncheck.OsVersionChecker
import simplex.laguna.util.environment.versioncheck.VersionCheckManager

/**
 * A null token for the type skips the check. Any other token that differs from the one stored
 * under the type's file name throws ResourceVersionException.
 */
internal fun VersionCheckManager.checkResourceAndThrow(resource: IAH07Response, resourceType: ResourceType) {
    resource.resourceToken(resourceType)?.let {
        if (it != ApplicationProperty.getResourceToken(resourceType.fileName))
            throw VaraderoException.ResourceVersionException()
    }
}

internal fun VersionCheckManager.checkVersionAndThrow(resource: IAH07Response) {
    val result = evaluate(resource.toVersionCheckConditions)
    if (!result.valid) {
        // Maps the failing checker's checkType to an exception, and both OS checkers share one
        // exception. An unrecognised type returns without throwing, even though the result is
        // invalid.
        when (result.checkType) {
            "application" -> throw VaraderoException.AppVersionException()
            "deniedApplication" -> throw VaraderoException.DeniedAppVersionException()
            "os", "deniedOs" -> throw VaraderoException.DeniedOSVersionException()
            "device" -> throw VaraderoException.DeniedDeviceException()
            else -> Unit
        }
    }
}

/**
 * Checkers are added in the order device, denied OS, OS, denied app, app. Both app checkers
 * receive the installed appVersion.
 */
internal fun createVersionChecker(context: Context) = VersionCheckManager().apply {
    val appVersion = context.appVersion
    addChecker(DeviceVersionChecker())
    addChecker(DeniedOsVersionChecker())
    addChecker(OsVersionChecker())
    addChecker(DeniedApplicationVersionChecker(appVersion))
    addChecker(ApplicationVersionChecker(appVersion))
}
