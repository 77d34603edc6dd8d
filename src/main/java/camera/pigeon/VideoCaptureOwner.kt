/*
 * Host side of the pigeon VideoCapture API; its registrar's instance manager keeps the instances
 * Dart creates.
 */
package camera.pigeon

class VideoCaptureOwner {
    @JvmField val registrar = Registrar()

    class Registrar {
        @JvmField val instanceManager = InstanceManager()
    }

    /** Strong id -> instance map; each id can be added once. */
    class InstanceManager {
        @JvmField val instances = HashMap<Long, Any>()

        fun addInstance(id: Long, instance: Any) {
            require(id !in instances) { "Identifier has already been added: $id" }
            instances[id] = instance
        }
    }
}
