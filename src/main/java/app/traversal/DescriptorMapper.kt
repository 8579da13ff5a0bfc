package app.traversal

import app.sensor.SensorDescriptor

/** Maps a descriptor to its parent. */
internal object DescriptorMapper : (SensorDescriptor) -> Any?{
    /**
     * Returns the parent as it is, so a null parent passes through.
     */
    override fun invoke(descriptor: SensorDescriptor) =
        descriptor.parent
}
