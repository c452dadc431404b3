package app.picker

/** The image picker (PickImageContract) under the names the import and grid screens use. */
typealias ImagePickerContract = PickImageContract

typealias PickerContract = PickImageContract
