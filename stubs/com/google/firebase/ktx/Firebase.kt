// Stand-in for Firebase (com.google.firebase:firebase-common-ktx), which no package registry here
// serves. Only the receiver of the Crashlytics extension.
package com.google.firebase.ktx

object Firebase
