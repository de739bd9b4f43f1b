/*
 * A screen that hides its action bar, shows a fixed label in the accent color and shows a short
 * toast when its button is tapped. It then writes a name through the preference wrapper, reads it
 * back and logs the result.
 */
package com.ralbenix.restaurant

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.ralbenix.restaurant.Utils.PreferenceConnector
import com.ralbenix.restaurant.Utils.SharPrefrence

class Test : AppCompatActivity() {
    lateinit var textView: TextView
    lateinit var editText: EditText
    lateinit var btnGet: Button
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_test)
        // The action bar can be null, for example under a theme without one, so the safe call
        // skips hiding it in that case.
        supportActionBar?.hide()
        textView =findViewById<TextView>(R.id.text)

        textView.setText("qwertyuiop[]")
        textView.setTextColor(resources.getColor(R.color.colorAccent))


        editText =findViewById<EditText>(R.id.editText)
        btnGet =findViewById<Button>(R.id.btnGet)
        btnGet.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                Toast.makeText(this@Test, "werty",Toast.LENGTH_SHORT).show()
            }
        })
        PreferenceConnector.writeString(this,"","")

        SharPrefrence(this@Test).saveString("KEY_NAME","Jordan Miller")
        // This new wrapper sees the value that was just saved because both wrappers open the same
        // file, and saveString commits before it returns.
        var getname = SharPrefrence(this@Test).getValueString("KEY_NAME")
        Log.d("Name=====",getname)
    }
}
