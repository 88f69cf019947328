package com.calnovo.baseapplication.issue.presentation.view.activity

import androidx.appcompat.app.AppCompatActivity

/** The cover screen has nothing to inject and no presenter. */
abstract class BaseIssueCoverActivity : AppCompatActivity()
