// Stand-in for a delivered push message of the remote push service: its sender, data map and
// optional notification part.
package com.google.firebase.messaging

class RemoteMessage(val from: String?, val data: Map<String, String>, val notification: Notification? = null) {

    class Notification(val title: String?, val body: String?)
}
