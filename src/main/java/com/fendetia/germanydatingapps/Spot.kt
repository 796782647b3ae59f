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
    companion object{
        private var counter: Long = 0
    }
}
