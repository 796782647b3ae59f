package com.fendetia.germanydatingapps

data class Spot(
    val id: Long = counter++,
    val name: String,
    val city: String,
    val imgId: Int,
    val message: String,
    val onlineStatus: Boolean,
    val genderStatus: Boolean
){
    // MainActivity builds spots under these names: url is the picture, city2 the message.
    constructor(name: String, city: String, url: Int, city2: String, online: Boolean, image: Boolean) :
        this(name = name, city = city, imgId = url, message = city2, onlineStatus = online, genderStatus = image)

    companion object{
        private var counter: Long = 0
    }
}
